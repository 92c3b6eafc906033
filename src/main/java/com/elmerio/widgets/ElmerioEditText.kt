/*
 * Edit text that picks its typeface and text color from two boolean XML attributes in the button
 * attribute set. Index 2 selects typeface variant 1 instead of the default automatic typeface, and
 * index 1 turns on the automatic text color.
 */
package com.elmerio.widgets

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.widget.EditText
import app.util.setAutomateTypefaceForEditText
import app.util.setAutomateTextColor
import g.injection.ResourceIds

@SuppressLint("AppCompatCustomView")
class ElmerioEditText(context: Context, attrs: AttributeSet?) : EditText(context, attrs) {

    init {
        val attributes =
            context.theme.obtainStyledAttributes(attrs, ResourceIds.buttonAttrs, 0, 0)
        if (attributes.getBoolean(2, false)) {
            setAutomateTypefaceForEditText(typeface = 1)
        } else {
            setAutomateTypefaceForEditText()
        }
        if (attributes.getBoolean(1, false)) {
            setAutomateTextColor()
        }
    }
}
