/*
 * Shows a product option as a titled, bordered list of check boxes, one box per option value, and
 * reports each tick or untick to argOnMultipleOptionSelect. The constructor inflates the shared
 * radio-group-with-title layout and styles its group. setData then fills in the title and the
 * boxes, giving each box the value's id as its view id. optionValues keeps the values so that
 * onClick can map a clicked box back to its value, together with the box's new checked state.
 */
package app.productoption.view

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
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
import java.util.Locale

class CheckBoxGroupView(context: Context) : LinearLayout(context), View.OnClickListener {
    init {
        inflate(context, R.layout.view_radio_group_with_title, this)

        layoutParams =
            LayoutParams(LayoutSize.FILL.value, LayoutSize.WRAP.value)
        // Styling runs only while the freshly inflated group has no children; the group is drawn
        // as a box with 8 dp rounded corners, filled with the lighter border colour.
        findViewById<RadioGroup>(R.id.radio_group).apply {
            if (this.childCount == 0) {
                this@CheckBoxGroupView.findViewById<TextView>(R.id.tv_section)
                    .setAutomateTypeface(typeface = 1)
                val borderColor = ContextCompat.getColor(context, R.color.lighter_border)
                background = GradientDrawableFactory.createGradient(corner = getSizeInDPAsFloat(8f), solidColor = borderColor)
                orientation = LinearLayout.VERTICAL
                // Arabic locales lay the boxes out right to left: language "ar" gives RTL, while
                // "en" or any other language gives LTR.
                layoutDirection = if (Locale.getDefault().language == "ar")
                    View.LAYOUT_DIRECTION_RTL
                else View.LAYOUT_DIRECTION_LTR
            }
        }
    }

    private val optionValues: ArrayList<ProductOption.OptionValue> = ArrayList()
    /**
     * Receives the clicked value and whether its box is now checked; while this is null, clicks
     * are ignored.
     */
    internal var argOnMultipleOptionSelect: ((ProductOption.OptionValue, Boolean) -> Unit)? = null

    @SuppressLint("RestrictedApi")
    internal fun setData(item: ProductOption) {
        // Clearing the group first keeps a repeated call from stacking a second set of boxes under
        // the title.
        if (findViewById<RadioGroup>(R.id.radio_group).childCount > 0)
            findViewById<RadioGroup>(R.id.radio_group).removeAllViews()
        optionValues.addAll(item.values ?: ArrayList())
        findViewById<TextView>(R.id.tv_section).apply {
            text = item.name
            // Required options get a red asterisk after their name.
            if (item.required == true) {
                appendColoredText(" *", Color.RED)
            }
        }

        // There is a single enabled-state entry, so each box is tinted with the getAutomateColor
        // colour whenever it is enabled.
        val colorStateList = ColorStateList(
            arrayOf(intArrayOf(android.R.attr.state_enabled)),
            intArrayOf(getAutomateColor())
        )

        item.values?.forEach {
            findViewById<RadioGroup>(R.id.radio_group).addView(AppCompatCheckBox(context, null).apply {
                // The view id carries the option id, so clicks can be matched back to the option.
                id = it.id!!.toInt()
                setAutomateTypeface()

                getSizeInDP(6f).let { setPadding(it, it, it, it) }
                setTextColor(0xFF333333.toInt())
                supportButtonTintList = colorStateList
                setOnClickListener(this@CheckBoxGroupView)
                textAlignment = View.TEXT_ALIGNMENT_VIEW_START


                layoutParams = ConstraintLayout.LayoutParams(LayoutSize.FILL.value, LayoutSize.WRAP.value)

                // A positive price is shown in brackets after the name, such as the name, then "
                // (", the formatWithCheck text, then ")"; a null or zero amount shows only the
                // name.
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
                // Preselected values start ticked; setting isChecked in code does not trigger
                // onClick, so they are not reported.
                isChecked = it.isSelected
            })

        }
    }

    override fun onClick(view: View?) {
        // The clicked view's Int id is widened to Long to compare with the OptionValue ids; a view
        // that is not a CheckBox, or an id with no match, gives null and nothing is reported.
        val item = optionValues.find { it.id == (view as? CheckBox)?.id?.toLong() }
        // The box has already toggled by the time onClick runs, so isChecked is the state after
        // the click.
        item?.let { argOnMultipleOptionSelect?.invoke(item, (view as? CheckBox)?.isChecked ?: false) }
    }
}
