/*
 * Open text view that picks its typeface and color from the button attribute set. Index 2 selects
 * typeface variant 1 over the default automatic typeface. Index 1 applies the automatic text
 * color, and index 0 then sets the automatic color. When both color flags are set, the index 0
 * color runs last and wins.
 */
package com.elmerio.widgets

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import app.util.getAutomateColor
import app.util.setAutomateTextColor
import app.util.setAutomateTypeface
import g.injection.ResourceIds

@SuppressLint("AppCompatCustomView")
open class ElmerioTextView(context: Context, attrs: AttributeSet?) : TextView(context, attrs) {

    init {
        val attributes =
            context.theme.obtainStyledAttributes(attrs, ResourceIds.buttonAttrs, 0, 0)
        if (attributes.getBoolean(2, false)) {
            setAutomateTypeface(typeface = 1)
        } else {
            setAutomateTypeface()
        }
        if (attributes.getBoolean(1, false)) {
            setAutomateTextColor()
        }
        if (attributes.getBoolean(0, false)) {
            setTextColor(getAutomateColor())
        }
    }
}
