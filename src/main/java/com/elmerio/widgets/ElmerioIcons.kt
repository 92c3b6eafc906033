/*
 * Text view that renders glyphs from the icon font loaded from the app's assets. Two boolean
 * attributes from the button set choose its color. Index 1 applies the automatic text color and
 * index 0 then sets the automatic color directly. If both are set, the index 0 color is applied
 * last.
 */
package com.elmerio.widgets

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.widget.TextView
import app.util.getAutomateColor
import app.util.setAutomateTextColor
import g.injection.ResourceIds

@SuppressLint("AppCompatCustomView")
class ElmerioIcons(context: Context, attrs: AttributeSet?) : TextView(context, attrs) {

    init {
        typeface = Typeface.create(
            Typeface.createFromAsset(context.assets, "fonts/${"sallaicons.ttf"}"),
            Typeface.NORMAL
        )
        val styledAttributes =
            context.theme.obtainStyledAttributes(attrs, ResourceIds.buttonAttrs, 0, 0)
        if (styledAttributes.getBoolean(1, false)) {
            setAutomateTextColor()
        }
        if (styledAttributes.getBoolean(0, false)) {
            setTextColor(getAutomateColor())
        }
    }
}
