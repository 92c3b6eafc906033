/*
 * A clickable logout row for the drawer. It inflates a cell layout into itself and forwards a
 * click anywhere on the cell to argOnLogoutClick. It styles the label, and draws an icon glyph
 * from a bundled icon font in red. It also gives the inner container a rounded outline whose
 * stroke colour comes from that same red. All styling happens once in init.
 */
package com.elmerio.controller.activities.mainActivity.views

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.AttributeSet
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.util.GradientDrawableFactory
import app.util.LayoutSize
import app.util.adjustAlpha
import app.util.codePointToString
import app.util.compatColor as getCompatColor
import app.util.getSizeInDP as getSizeInDp
import app.util.getSizeInDPAsFloat as getSizeInDpAsFloat
import app.util.setAutomateTypeface as setAutomateTypefaceWithDefaults
import com.elmerio.mokabalalwancom.R

class ItemLogoutView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {

    /**
     * Read when each click happens, not when the view is built, so the owner can assign it after
     * construction; while it is null, clicks do nothing.
     */
    internal var argOnLogoutClick: (() -> Unit)? = null

    init {

        // inflate returns this view, so the whole cell is clickable
        inflate(context, R.layout.cell_logo_out, this).setOnClickListener {
            argOnLogoutClick?.invoke()
        }

        layoutParams = LayoutParams(LayoutSize.FILL.value, LayoutSize.WRAP.value)


        findViewById<TextView>(R.id.tv_logout).setAutomateTypefaceWithDefaults()

        val tvLogo = findViewById<TextView>(R.id.tv_logout_icon)

        tvLogo.apply {
            // The asset font is wrapped with NORMAL style and loaded again for each view that is
            // built.
            typeface = Typeface.create(
                    Typeface.createFromAsset(context.assets, "fonts/sallaicons.ttf"),
                    Typeface.NORMAL
            )
            val iconColor = context.getCompatColor(R.color.red)
            setTextColor(iconColor)
            // The code point becomes a one-character string, which shows as an icon only with the
            // typeface set above.
            text = 61211.codePointToString()
        }

        findViewById<ConstraintLayout>(R.id.main_container).run {

            // Corner radius of 6dp as a float and stroke width of 1dp as an int, matching the
            // parameter types createGradient takes here.
            val bT = this@ItemLogoutView.getSizeInDpAsFloat(6.0f)
            val t = this@ItemLogoutView.getSizeInDp(1f)
            val strokeColor = context.getCompatColor(R.color.red)
            // The red is split into channels so adjustAlpha with 0.6 can be applied to each colour
            // channel while the original alpha is kept unchanged.
            val red = Color.red(strokeColor)
            val green = Color.green(strokeColor)
            val blue = Color.blue(strokeColor)
            val alpha = Color.alpha(strokeColor)
            this.background = GradientDrawableFactory.createGradient(
                    strokeWidth = t,
                    corner = bT,
                    strokeColor = Color.argb(alpha, adjustAlpha(red, .6), adjustAlpha(green, .6), adjustAlpha(blue, .6))
            )
        }



    }

}
