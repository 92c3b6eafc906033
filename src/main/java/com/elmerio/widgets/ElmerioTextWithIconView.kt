/*
 * Horizontal row of a title, a spacer and an icon-font label, built in code and styled from the
 * card attribute set. Both text children are created with null attributes, so their own init
 * applies only defaults, which this constructor then overrides. Attributes choose the text size,
 * text, typeface, colors, child order, gravity and the spacer's left margin. The internal setters
 * change color, spacing and text after construction.
 */
package com.elmerio.widgets

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import app.util.LayoutParamsFactory
import app.util.LayoutSize
import app.util.getAutomateColor
import app.util.getSizeInDP as getSizeInDp
import app.util.setAutomateTextColor
import app.util.setAutomateTypeface
import g.injection.ResourceIds

class ElmerioTextWithIconView(context: Context, attrs: AttributeSet?) :
    LinearLayout(context, attrs, 0) {

    private val titleView: ElmerioTextView
    private val spaceView: View
    private val iconView: ElmerioIcons

    init {

        titleView = ElmerioTextView(context, null).apply {
            includeFontPadding = false
            layoutParams =
                LayoutParamsFactory.createLinearParams(width = LayoutSize.WRAP, height = LayoutSize.WRAP)
        }
        spaceView = View(context).apply { layoutParams = LayoutParamsFactory.createLinearParams() }
        iconView = ElmerioIcons(context, null).apply {
            gravity = Gravity.CENTER
            layoutParams =
                LayoutParamsFactory.createLinearParams(width = LayoutSize.WRAP, height = LayoutSize.WRAP)
        }

        val typedArray =
            context.theme.obtainStyledAttributes(attrs, ResourceIds.cardAttrs, 0, 0)
        // Title and icon share the size at index 10, defaulting to 14.
        titleView.setTextSize(typedArray.getFloat(10, 14f))
        iconView.setTextSize(typedArray.getFloat(10, 14f))

        titleView.text = typedArray.getString(8)
        if (typedArray.getBoolean(6, false)) {
            titleView.setAutomateTypeface(typeface = 1)
        } else {
            titleView.setAutomateTypeface()
        }
        // Colors are chosen by priority. Index 2 applies the automatic text color to both views,
        // else index 1 sets the automatic color on both. Otherwise the title uses the color at
        // index 9, default black, and the icon uses index 4, falling back to the title's color.
        if (typedArray.getBoolean(2, false)) {
            titleView.setAutomateTextColor()
            iconView.setAutomateTextColor()
        } else if (typedArray.getBoolean(1, false)) {
            titleView.setTextColor(getAutomateColor())
            iconView.setTextColor(getAutomateColor())
        } else {
            val colour = typedArray.getColor(9, Color.BLACK)
            titleView.setTextColor(colour)
            iconView.setTextColor(typedArray.getColor(4, colour))
        }


        iconView.text = typedArray.getString(3)
        orientation = HORIZONTAL
        // With index 7 set, the children are vertically centered and start-aligned; otherwise they
        // are centered both ways.
        gravity = if (typedArray.getBoolean(7, false)) {
            Gravity.CENTER_VERTICAL or Gravity.START
        } else {
            Gravity.CENTER
        }
        // With index 5 set, the icon comes before the title; the spacer always sits between them.
        if (typedArray.getBoolean(5, false)) {
            addView(iconView)
            addView(spaceView)
            addView(titleView)
        } else {
            addView(titleView)
            addView(spaceView)
            addView(iconView)
        }

        // The gap is the spacer's start margin, converted by getSizeInDp from the float at index
        // 0, which defaults to 0. The cast requires the factory's params to support margins, or it
        // throws.
        val spaceParams = spaceView.layoutParams as MarginLayoutParams
        spaceParams.setMargins(
            getSizeInDp(typedArray.getFloat(0, 0f)),
            0,
            0,
            0
        )
        spaceView.layoutParams = spaceParams
    }

    internal fun setIconColor(colour: Int) {
        iconView.setTextColor(colour)
    }

    internal fun setTitleColor(colour: Int) {
        titleView.setTextColor(colour)
    }

    /**
     * Replaces the gap with a new size in the same units as the XML attribute. Reassigning the
     * layout params applies the change to the spacer.
     */
    internal fun setSpace(space: Float) {
        val spaceParams = spaceView.layoutParams as MarginLayoutParams
        spaceParams.setMargins(
            getSizeInDp(
                space
            ), 0, 0, 0
        )
        spaceView.layoutParams = spaceParams
    }

    internal fun setTitle(title: String?) {
        titleView.text = title
    }

    internal fun setIcon(icon: String?) {
        iconView.text = icon
    }
}
