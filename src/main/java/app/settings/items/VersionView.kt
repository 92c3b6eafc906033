/*
 * Shows one centered, gray version line in a LinearLayout whose own layout params come from
 * LayoutParamsFactory.
 */
package app.settings.items

import android.content.Context
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import app.util.LayoutParamsFactory
import app.util.LayoutSize
import app.util.getSizeInDP as getSizeInDp
import app.util.getSizeInDP
import app.util.setAutomateTypeface as setAutomateTypefaceWithDefaults

class VersionView(context: Context) : LinearLayout(context) {

    val versionText: TextView

    init {
        versionText = TextView(context).apply {
            textSize = 16f
            gravity = Gravity.CENTER
            // Forcing left-to-right keeps the words and dotted number in the same order under
            // right-to-left locales.
            textDirection = TEXT_DIRECTION_LTR
            setAutomateTypefaceWithDefaults()
            setTextColor(0xFF989898.toInt())
            // The text comes from literal values fixed at build time, not from the installed
            // package's data.
            text = String.format("%s Version %s", "Demo Store", "3.0.11")
            setLayoutParams(LayoutParamsFactory.createLinearParams(LayoutSize.FILL, LayoutSize.WRAP))
        }


        addView(versionText)
        gravity = Gravity.CENTER
        setLayoutParams(LayoutParamsFactory.createLinearParams(LayoutSize.FILL, LayoutSize.NONE, 0, getSizeInDP(50f), 0f))
    }
}
