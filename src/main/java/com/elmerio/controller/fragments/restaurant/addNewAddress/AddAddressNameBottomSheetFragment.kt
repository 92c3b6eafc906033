/*
 * Bottom sheet that asks for an address name and passes it to the callback given by its creator.
 * The field and button get rounded gradient backgrounds built in code. The field is prefilled from
 * the "name" argument and focused. Because the callback cannot survive recreation, a rebuilt sheet
 * closes itself in onCreate.
 */
package com.elmerio.controller.fragments.restaurant.addNewAddress

import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.elmerio.controller.fragments.BaseBottomSheetFragment
import com.elmerio.mokabalalwancom.R
import app.util.DimensionUnit
import app.util.GradientDrawableFactory
import app.util.getAutomateColor
import app.util.getSizeInDPAsFloat as getSizeInDpAsFloat
import app.util.getSizeInDPAsFloat
import app.util.compatColor as getViewCompatColor
import kotlinx.android.synthetic.main.fragment_sdd_address_name_bottom_sheet.*

class AddAddressNameBottomSheetFragment(
    private val onSelectLocation: (String) -> Unit
) : BaseBottomSheetFragment() {

    // Used only when the system recreates the sheet, which then closes: what it was given is gone.
    constructor() : this({})

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Saved state exists only when the system rebuilt the sheet. The allowing-state-loss
        // variant lets the dismissal commit even though the state is being restored.
        if (savedInstanceState != null) dismissAllowingStateLoss()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_sdd_address_name_bottom_sheet, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // An 8dp corner radius, converted to pixels for the field outline.
        val imageRadius =
            et_address_name.getSizeInDpAsFloat(8f)
        val imageBorderColor = et_address_name.getViewCompatColor(R.color.lighter_border)

        // Border width of 1sp
        val borderWidth = TypedValue.applyDimension(
            DimensionUnit.SP.value,
            1f,
            et_address_name.context.resources.displayMetrics
        ).toInt()

        // Gives the field a 1sp outline with rounded corners in place of its default background.
        et_address_name.background = GradientDrawableFactory.createGradient(
            borderWidth,
            et_address_name.getViewCompatColor(R.color.light_border),
            imageRadius,
            imageBorderColor
        )

        // Empty when no name was passed, as for a new address.
        et_address_name.setText(arguments?.getString("name") ?: "")
        et_address_name.requestFocus()

        btn_select_location.background = GradientDrawableFactory.createGradient(
            corner = btn_select_location.getSizeInDPAsFloat(8f),
            solidColor = getAutomateColor()
        )

        btn_select_location.setOnClickListener {

            // A blank name is refused. The callback is not called, and an empty error is set on
            // the field instead.
            if (et_address_name.text.toString().isNotEmpty())
                onSelectLocation(et_address_name.text.toString())
            else
                et_address_name.error = ""
        }
    }
}
