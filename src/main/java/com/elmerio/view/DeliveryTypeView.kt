/*
 * Selectable card showing a delivery option's icon text and name. The init block draws the
 * unselected look (a 1dp light border, white fill and 8dp corners) plus a faint round badge behind
 * the check icon. setSelectedState swaps between that look and a selected one built from the
 * button background colour, and shows the check only when selected. setDeliveryInfo only fills the
 * two text views, so it and setSelectedState can be called in either order.
 */
package com.elmerio.view

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import app.util.GradientDrawableFactory
import app.util.LayoutSize
import app.util.darkenColor
import app.util.getAutomateColor
import app.util.getButtonBackgroundColor
import app.util.getSizeInDP as getSizeInDp
import app.util.getSizeInDPAsFloat as getSizeInDpAsFloat
import app.util.getSizeInDPAsFloat
import app.util.compatColor as getViewCompatColor
import app.util.isHidden
import app.util.setAutomateTextColor
import com.elmerio.mokabalalwancom.R
import kotlinx.android.synthetic.main.view_delivery_type.view.*

class DeliveryTypeView(context: Context, attributeSet: AttributeSet) :
    ConstraintLayout(context, attributeSet) {

    init {
        inflate(context, R.layout.view_delivery_type, this)
        layoutParams = ConstraintLayout.LayoutParams(LayoutSize.FILL.value, LayoutSize.WRAP.value)
        // This unselected styling repeats the else branch of setSelectedState, so changing one
        // without the other makes the initial card differ from a deselected one.
        val borderWidth = getSizeInDp(1.0f)
        val strokeColor = this.getViewCompatColor(R.color.lighter_border3)
        val backgroundColor = this.getViewCompatColor(R.color.white)
        val radius = getSizeInDpAsFloat(8.0f)
        setBackground(
            GradientDrawableFactory.createGradient(
                borderWidth,
                strokeColor,
                radius,
                backgroundColor
            )
        )

        // Zero stroke width and colour mean no border, and a 180dp radius rounds a small view
        // fully. The fill is a darkened button colour.
        ic_check.background =
            GradientDrawableFactory.createGradient(0, 0, getSizeInDPAsFloat(180.0f), darkenColor(getButtonBackgroundColor()))
        // 35 of 255 is about 14% opacity, so the badge reads as a faint tint.
        ic_check.background.alpha = 35

    }

    fun setSelectedState(boolean: Boolean) {
        // The check icon is visible exactly when the card is selected.
        ic_check.isHidden(!boolean)
        if (boolean) {
            // Text colour here comes from setAutomateTextColor, while the other branch sets
            // explicit colours, so both views are recoloured on every call.
            tv_delivery_icon.setAutomateTextColor()
            tv_delivery_name.setAutomateTextColor()

            // Stroke and fill share the button background colour, so the 2dp border blends into
            // the fill.
            val borderWidth = getSizeInDp(2.0f)
            val strokeColor = getButtonBackgroundColor()
            val backgroundColor = getButtonBackgroundColor()
            val radius = getSizeInDpAsFloat(8.0f)
            setBackground(
                GradientDrawableFactory.createGradient(
                    borderWidth,
                    strokeColor,
                    radius,
                    backgroundColor
                )
            )


        } else {
            // The unselected icon takes getAutomateColor, while the name uses the fixed default
            // text colour.
            tv_delivery_icon.setTextColor(getAutomateColor())
            tv_delivery_name.setTextColor(this.getViewCompatColor(R.color.default_text_color))

            // These values match init, restoring the original unselected card.
            val borderWidth = getSizeInDp(1.0f)
            val strokeColor = this.getViewCompatColor(R.color.lighter_border3)
            val backgroundColor = this.getViewCompatColor(R.color.white)
            val radius = getSizeInDpAsFloat(8.0f)
            setBackground(
                GradientDrawableFactory.createGradient(
                    borderWidth,
                    strokeColor,
                    radius,
                    backgroundColor
                )
            )

        }
    }

    // Sets text only and leaves selection state and styling unchanged.
    fun setDeliveryInfo(deliveryIcon: String, deliveryTitle: String) {
        tv_delivery_icon.text = deliveryIcon
        tv_delivery_name.text = deliveryTitle
    }
}
