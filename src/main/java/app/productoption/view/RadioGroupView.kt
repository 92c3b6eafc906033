/*
 * Shows a product option as a titled, bordered group of radio buttons, one button per option
 * value, with only one checked at a time. setData rebuilds the buttons, giving each the value's id
 * as its view id. It then installs a checked-change listener that maps the checked id back to its
 * value. The listener calls onItemClick with the new value and the previously selected one, which
 * is held in selectedOption, and then stores the new value as the previous one for the next
 * change.
 */
package app.productoption.view

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.util.LayoutSize
import app.util.appendColoredText
import app.util.getAutomateColor
import app.util.getSizeInDP
import app.util.getSizeInDPAsFloat
import app.util.setAutomateTypeface
import app.util.GradientDrawableFactory
import com.elmerio.model.components.ProductOption
import com.elmerio.mokabalalwancom.R

class RadioGroupView(context: Context) : LinearLayout(context) {
    init {
        inflate(context, R.layout.view_radio_group_with_title, this)
        layoutParams =
            LayoutParams(LayoutSize.FILL.value, LayoutSize.WRAP.value)
        findViewById<RadioGroup>(R.id.radio_group).apply {
            // Styling is applied only while the freshly inflated group is still empty; unlike the
            // check box group, no layout direction is set here.
            if (this.childCount == 0) {
                this@RadioGroupView.findViewById<TextView>(R.id.tv_section)
                    .setAutomateTypeface(typeface = 1)
                val borderColor = ContextCompat.getColor(context, R.color.lighter_border)
                background = GradientDrawableFactory.createGradient(corner = getSizeInDPAsFloat(8f), solidColor = borderColor)
                orientation = LinearLayout.VERTICAL
            }
        }
    }

    /**
     * The first argument is the newly checked value and the second is the one selected before it;
     * when nothing was selected earlier, the second is an empty OptionValue.
     */
    internal var onItemClick: ((ProductOption.OptionValue, ProductOption.OptionValue) -> Unit)? = null

    // Last selected value, passed to onItemClick as the previous selection.
    private var selectedOption = ProductOption.OptionValue()

    @SuppressLint("RestrictedApi")
    internal fun setData(item: ProductOption) {
        // Removing the old buttons first keeps repeated calls from adding duplicates.
        if (findViewById<RadioGroup>(R.id.radio_group).childCount > 0)
            findViewById<RadioGroup>(R.id.radio_group).removeAllViews()

        findViewById<TextView>(R.id.tv_section).apply {
            text = item.name
            if (item.required == true) {
                appendColoredText(
                    " *",
                    Color.RED
                )
            }
        }


        // Tints each button with the getAutomateColor colour while it is enabled.
        val colorStateList = ColorStateList(
            arrayOf(intArrayOf(android.R.attr.state_enabled)),
            intArrayOf(getAutomateColor())
        )

        // Detach the listener so checking the initial values does not report a selection.
        findViewById<RadioGroup>(R.id.radio_group).setOnCheckedChangeListener(null)

        item.values?.forEach {
            findViewById<RadioGroup>(R.id.radio_group).addView(AppCompatRadioButton(context, null).apply {
                // The !! means every value must have an id; the id is how the listener below ties
                // a button back to its value.
                id = it.id!!.toInt()
                setAutomateTypeface()
                getSizeInDP(6f).let { setPadding(it, it, it, it) }
                includeFontPadding = false
                setTextColor(0xFF333333.toInt())
                supportButtonTintList = colorStateList
                layoutParams = ConstraintLayout.LayoutParams(LayoutSize.FILL.value, LayoutSize.WRAP.value)

                // A positive price is shown in brackets after the name; a null or zero amount
                // shows only the name.
                text = if ((it.price?.amount ?: 0.0) > 0.0) {
                    StringBuilder().apply {
                        append(it.name)
                        append(" (")
                        append(it.price?.formatWithCheck())
                        append(')')
                    }.toString()
                } else {
                    it.name
                }
                // Buttons are checked while the listener is detached, so preselected values are
                // not reported; a preselected value is kept as selectedOption.
                isChecked = it.isSelected
                if (it.isSelected) selectedOption = it
            })

        }
        // The listener is installed only after all buttons exist, so the initial checks above are
        // never reported.
        findViewById<RadioGroup>(R.id.radio_group).setOnCheckedChangeListener { group, r ->
            findViewById<RadioButton>(r)?.isChecked = true
            // Worked case: with A preselected, tapping B calls onItemClick(B, A), and then tapping
            // C calls onItemClick(C, B). An id with no matching value reports nothing and leaves
            // selectedOption unchanged.
            val modelItem = item.values?.find { it.id == r.toLong() }
            if (modelItem != null) {
                onItemClick?.invoke(modelItem, selectedOption)
                selectedOption = modelItem
            }
        }
    }
}
