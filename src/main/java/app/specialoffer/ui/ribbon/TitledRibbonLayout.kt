/*
 * Lays out one header row: first a title text view that the offer cards fill with the offer
 * message, then the ribbon at its own square size. The row ends with 8 dp of bottom padding and
 * aligns its content toward the end.
 */
package app.specialoffer.ui.ribbon

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import app.util.LayoutParamsFactory
import app.util.LayoutSize
import app.util.getSizeInDP
import app.util.setAutomateTypeface

class TitledRibbonLayout @JvmOverloads constructor(
    context: Context
) : LinearLayout(context) {
    internal val tvOfferTitle: TextView
    private val ribbon: RibbonView = RibbonView(context).apply {
        val params = LayoutParamsFactory.createLinearParams(LayoutSize.WRAP, LayoutSize.WRAP)
        // Sets the gravity of this layout, not of the ribbon
        this@TitledRibbonLayout.gravity = Gravity.END
        layoutParams = params
    }

    init {
        tvOfferTitle = TextView(context).apply {
            setTextColor(Color.BLACK)
            textSize = 16f
            // Weight 1 against the row's weightSum of 1 gives the title all the width left over
            // beside the ribbon.
            val params = LayoutParamsFactory.createLinearParams(height = LayoutSize.WRAP, weight = 1f)
            setAutomateTypeface(Typeface.BOLD)
            gravity = Gravity.START
            // Centers the title vertically in the row while its text stays start-aligned.
            params.gravity = Gravity.CENTER
            val padding = getSizeInDP(12f)
            setPadding(padding, padding, padding, padding)
            layoutParams = params
        }

        setPadding(0, 0, 0, getSizeInDP(8f))

        weightSum = 1f
        addView(tvOfferTitle)
        addView(ribbon)
        orientation = HORIZONTAL
    }
}
