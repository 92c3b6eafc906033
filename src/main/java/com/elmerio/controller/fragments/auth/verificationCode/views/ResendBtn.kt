/*
 * Builds a horizontal button from two text views: an icon glyph drawn with a bundled icon font,
 * then a bold title. setLabels fills both texts, and applyStyle paints the outline, the optional
 * fill and the shared text color. Until applyStyle runs, the button has no background and black
 * text.
 */
package com.elmerio.controller.fragments.auth.verificationCode.views

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import app.util.LayoutParamsFactory
import app.util.LayoutSize
import app.util.codePointToString
import app.util.getSizeInDP as getSizeInDp
import app.util.getSizeInDPAsFloat as getSizeInDpAsFloat
import app.util.setAutomateTypeface

class ResendBtn(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    internal val tvTitle: TextView
    private val tvIcon: TextView

    init {

        tvTitle = TextView(context)
        tvTitle.apply {
            setTextSize(14f)
            includeFontPadding = false
            gravity = Gravity.CENTER
            setTextColor(Color.BLACK)
            setAutomateTypeface(Typeface.BOLD)
            // Padding of 8dp on the left and right only keeps the title clear of the icon.
            getSizeInDp(8f).let {
                setPadding(it, 0, it, 0)
            }

            // Full height with centered gravity keeps the text vertically centered when the button
            // is taller than its text.
            layoutParams = LayoutParamsFactory.createLinearParams(
                    LayoutSize.WRAP, LayoutSize.FILL
            )
        }

        tvIcon = TextView(context)
        tvIcon.apply {
            setTextSize(14f)
            includeFontPadding = false
            gravity = Gravity.CENTER
            setTextColor(Color.BLACK)
            // the icon glyphs come from the bundled icon font
            typeface = Typeface.create(
                    Typeface.createFromAsset(context.assets, "fonts/sallaicons.ttf"),
                    Typeface.NORMAL
            )
            layoutParams = LayoutParamsFactory.createLinearParams(
                    LayoutSize.WRAP, LayoutSize.FILL
            )
        }

        // The add order sets the row order, so the icon comes before the title.
        addView(tvIcon)
        addView(tvTitle)
        // Outer padding is 16dp left and right and 3dp top and bottom.
        getSizeInDp(3f).let { height ->
            getSizeInDp(16f).let { width ->
                setPadding(width, height, width, height)
            }
        }
    }

    /**
     * title is a string resource id resolved through the context. icon is a code point that shows
     * as a glyph only because tvIcon uses the icon typeface.
     */
    fun setLabels(title: Int, icon: Int) {
        tvTitle.text = context.getString(title)
        tvIcon.text = icon.codePointToString()
    }

    fun applyStyle(backgrundColor: Int, borderColor: Int, TextColor: Int) {
        // A new drawable is built on every call, so any earlier style is fully replaced. The
        // outline is 1.5dp wide with 4dp corners.
        val background = GradientDrawable().apply {
            setColor(Color.TRANSPARENT)
            setStroke(getSizeInDp(1.5f), borderColor)
            cornerRadius = getSizeInDpAsFloat(4f)
        }

        // 0 keeps the transparent fill
        if (backgrundColor != 0) {
            background.setColor(ColorStateList.valueOf(backgrundColor))
        }
        this.background = background
        tvIcon.setTextColor(TextColor)
        tvTitle.setTextColor(TextColor)
    }
}
