/*
 * Shows a bottom sheet with a text field prefilled from the "coupon" argument and a send button.
 * The button hands the entered text to onApplyListener and then closes the sheet. When the sheet
 * opens, the field takes focus and the keyboard is forced up.
 */
package com.elmerio.controller.fragments.main.cart

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import app.util.GradientDrawableFactory
import app.util.forceShowKeyboard
import app.util.getButtonBackgroundColor
import app.util.getSizeInDPAsFloat
import com.elmerio.controller.fragments.BaseBottomSheetFragment
import com.elmerio.mokabalalwancom.R
import kotlinx.android.synthetic.main.add_cuopon_bottom_sheet_fragment.*

class AddCouponBottomSheetFragment : BaseBottomSheetFragment(){
    // Read lazily; with no arguments or no such key, the field starts empty.
    private val couponCode by lazy {
        arguments?.getString("coupon") ?: ""
    }

    var onApplyListener: ((String) -> Unit)? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View  = inflater.inflate(R.layout.add_cuopon_bottom_sheet_fragment, container, false)

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        et_note.setText(couponCode)
        btn_send_note.background = GradientDrawableFactory.createGradient(
                corner = btn_send_note.getSizeInDPAsFloat(8f),
                solidColor = getButtonBackgroundColor()
        )

        et_note.background = GradientDrawableFactory.createGradient(
                corner = et_note.getSizeInDPAsFloat(8f),
                solidColor = ContextCompat.getColor(requireContext(), R.color.lighter_border)
        )
        // The listener runs before dismiss and gets the raw text, which may be empty. With no
        // listener set, the click only closes the sheet.
        btn_send_note.setOnClickListener {
            onApplyListener?.invoke(et_note.text.toString())
            dismiss()
        }

        // The field takes focus first, so the forced keyboard types into it.
        et_note.requestFocus()
        context?.forceShowKeyboard()
    }
}
