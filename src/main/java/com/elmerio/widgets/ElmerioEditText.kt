package com.elmerio.widgets

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.widget.EditText
import app.base.util.setAutomateEditTextTypeface
import app.base.util.setAutomateEditTextTypefaceWithDefaults
import app.util.setAutomateTextColor
import g.injection.ResourceIds

/**
 * Attribute indices refer to ResourceIds.buttonAttrs; index 2 picks the typeface path and index 1
 * the automatic text colour.
 */
@SuppressLint("AppCompatCustomView")
class ElmerioEditText(context: Context, attrs: AttributeSet?) : EditText(context, attrs) {

    init {
        val attributes =
            context.theme.obtainStyledAttributes(attrs, ResourceIds.buttonAttrs, 0, 0)
        if (attributes.getBoolean(2, false)) {
            setAutomateEditTextTypeface(fontWeight = 1)
        } else {
            setAutomateEditTextTypefaceWithDefaults(defaultFontSize = 0, defaultWeight = 1)
        }
        if (attributes.getBoolean(1, false)) {
            setAutomateTextColor()
        }
    }
}
