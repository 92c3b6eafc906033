package ui.widget

import android.annotation.SuppressLint
import android.content.Context
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import app.util.GradientDrawableFactory
import app.util.getAutomateColor
import app.util.getSizeInDP
import app.util.setAutomateTextColor
import app.util.setAutomateTypeface

/**
 * One tab of TabView: an equally weighted cell with its text centred. applyHighlight gives the
 * selected look (app colour background, automatic text colour); TabView resets the others.
 */
@SuppressLint("AppCompatCustomView")
class CenteredTextView(context: Context) : TextView(context) {

    init {
        gravity = Gravity.CENTER
        setAutomateTypeface()
        // Zero width with a weight of 1 gives every tab an equal share of the row.
        layoutParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f)
    }

    /**
     * This only applies the selected look and never removes it, so TabView has to reset the other
     * tabs.
     */
    fun applyHighlight() {
        setAutomateTextColor()
        background = GradientDrawableFactory.createGradient(
            corner = getSizeInDP(8F).toFloat(),
            solidColor = getAutomateColor()
        )
    }
}
