/*
 * Shows a bottom sheet with one radio button per sort option and preselects the current choice.
 * When the user picks a new option, it hands that option to onSortChanged and closes the sheet.
 * The options, the callback and the selection live only in the constructor arguments, which is why
 * a recreated sheet closes itself in onCreate. The buttons are built and checked before the change
 * listener is attached.
 */
package com.elmerio.controller.fragments.sub.productsCategory

import android.annotation.SuppressLint
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RadioGroup
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.constraintlayout.widget.ConstraintLayout
import app.util.LayoutSize
import app.util.getAutomateColor
import app.util.getSizeInDP
import app.util.setAutomateTypeface
import com.elmerio.controller.fragments.BaseBottomSheetFragment
import com.elmerio.model.components.ProductsCategory
import com.elmerio.mokabalalwancom.R
import java.util.Locale

/**
 * selectedId is compared against each option's id, while onSortChanged receives the option object
 * rather than its index.
 */
class SortingBottomSheetFragment(val sortOptions: List<ProductsCategory.SortOption>, val onSortChanged: (ProductsCategory.SortOption) -> Unit, private val selectedId: String?): BaseBottomSheetFragment() {

    // Used only when the system recreates the sheet, which then closes: what it was given is gone.
    constructor() : this(emptyList(), {}, null)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) dismissAllowingStateLoss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_sorting_sheet, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    @SuppressLint("RestrictedApi")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<RadioGroup>(R.id.radio_group).orientation = LinearLayout.VERTICAL
        requireView().findViewById<RadioGroup>(R.id.radio_group).layoutDirection = if (Locale.getDefault().language == "ar") View.LAYOUT_DIRECTION_LTR else View.LAYOUT_DIRECTION_RTL
        // A single enabled-state entry tints the radio buttons with the color from
        // getAutomateColor.
        val colorStateList = ColorStateList(
            arrayOf(intArrayOf(android.R.attr.state_enabled)), // enabled
            intArrayOf(
                getAutomateColor()
            )
        )
        // Each button's id is its option's index, used to look the option up when checked
        sortOptions.forEachIndexed { index, option ->
            AppCompatRadioButton(context, null).apply {
                this.id = index
                setAutomateTypeface()
                val margin = this.getSizeInDP(6f)
                setPadding(margin, margin, margin, margin)
                // With selectedId null, the first option is checked. With selectedId "b" and
                // option ids "a" and "b", the second is checked. A selectedId that matches no
                // option leaves every button unchecked.
                if(index == 0 && selectedId == null ) isChecked = true else if (selectedId != null && selectedId == option.id)  isChecked = true
                setTextColor(0xFF333333.toInt())
                supportButtonTintList = colorStateList
                textAlignment = View.TEXT_ALIGNMENT_VIEW_END
                layoutParams = ConstraintLayout.LayoutParams(
                    LayoutSize.FILL.value,
                    LayoutSize.WRAP.value
                )
                // A null option name shows an empty label.
                text = option.name ?: ""
            }.also {
                requireView().findViewById<RadioGroup>(R.id.radio_group).addView(it)
            }

        }
        // The listener is attached only after every button has been added, so the preselection
        // above does not fire the callback; with no options the group stays empty and this
        // listener never runs.
        requireView().findViewById<RadioGroup>(R.id.radio_group)
            .setOnCheckedChangeListener { _group, checkedId ->
                onSortChanged(sortOptions[checkedId])
                // Closing right after the callback means each opening of the sheet yields at most
                // one sort change.
                dismiss()
            }
    }
}
