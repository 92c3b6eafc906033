/*
 * Builds a horizontal row of sign-in tabs for email and mobile, spanning the full width. Which
 * tabs are added depends on the auth flags in the stored app settings, read while the view is
 * constructed. A click on either tab restyles the pair through updateTabStyles and then reports
 * the chosen AuthType through argOnSwitchType, so the host must set that callback to learn of
 * switches.
 */
package com.elmerio.controller.fragments.auth.signIn.views

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.prefs.AppSettingStore
import app.util.GradientDrawableFactory
import app.util.LayoutParamsFactory
import app.util.LayoutSize
import app.util.getSizeInDP as getSizeInDp
import app.util.getSizeInDPAsFloat as getSizeInDpAsFloat
import app.util.getSizeInDPAsFloat
import app.util.setAutomateTypeface
import com.elmerio.mokabalalwancom.R

class TabContainer(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    /**
     * Values reported through argOnSwitchType; the update-info fragment also stores them as the
     * auth type in its view model.
     */
    enum class AuthType { Email, Mobile }

    /**
     * Click callback; while it is null a tab click still restyles the tabs but nothing else is
     * told.
     */
    internal var argOnSwitchType: ((AuthType) -> Unit)? = null

    /**
     * Gives the selected tab the white 8dp rounded background and default text color, and clears
     * the other tab's background while graying its text, so after a click exactly one of the two
     * looks selected.
     */
    fun updateTabStyles(selectedTab: TextView, otherTab: TextView) {
        selectedTab.apply {
            background = GradientDrawableFactory.createGradient(
                corner = this@TabContainer.getSizeInDPAsFloat(8f),
                solidColor = Color.WHITE
            )
            setTextColor(ContextCompat.getColor(this@TabContainer.context, R.color.default_text_color))
            otherTab.setTextColor(ContextCompat.getColor(this@TabContainer.context, R.color.gray_A1))
            otherTab.background = null
        }
    }

    /**
     * Starts with the same selected look that updateTabStyles applies, so email appears chosen
     * before any click.
     */
    val emailTab = TextView(context).apply {
        text = context.getString(R.string.email)
        gravity = Gravity.CENTER
        includeFontPadding = false
        setTextColor(ContextCompat.getColor(context, R.color.default_text_color))
        textSize = 14f
        setAutomateTypeface(Typeface.BOLD)
        background = GradientDrawableFactory.createGradient(
            corner = getSizeInDPAsFloat(8f),
            solidColor = Color.WHITE
        )
        layoutParams = LayoutParamsFactory.createLinearParams(
            height = LayoutSize.FILL,
            weight = 0.5f,
        ).apply {
            // Measured against the tab view, not the layout params
            val margin = getSizeInDp(3f)
            setMargins(margin, margin, margin, margin)
        }
    }

    /**
     * Starts with the gray, background-free look of an unselected tab; both tabs carry weight 0.5
     * so they split the row evenly when both are added.
     */
    val phoneTab = TextView(context).apply {
        text = context.getString(R.string.phone_number)
        gravity = Gravity.CENTER
        setTextColor(ContextCompat.getColor(context, R.color.gray_A1))
        textSize = 14f
        includeFontPadding = false
        setAutomateTypeface(Typeface.BOLD)
        layoutParams = LayoutParamsFactory.createLinearParams(
            height = LayoutSize.FILL,
            weight = 0.5f
        ).apply {
            // Measured against the tab view, not the layout params
            val margin = getSizeInDp(3f)
            setMargins(margin, margin, margin, margin)
        }
    }

    init {
        gravity = Gravity.CENTER
        // The email tab shows when mobile sign-in is turned off, or when email is explicitly allowed
        if (AppSettingStore.getInstance().loadAppSetting(context).auth?.mobileAllowed == true) {
            if (AppSettingStore.getInstance().loadAppSetting(context).auth?.emailAllowed == true) {
                addView(emailTab)
            }
        } else {
            addView(emailTab)
        }
        // The phone tab is added after the email tab, so email comes first whenever both are
        // shown.
        if (AppSettingStore.getInstance().loadAppSetting(context).auth?.mobileAllowed == true) {
            addView(phoneTab)
        }

        emailTab.setOnClickListener {
            updateTabStyles(emailTab, phoneTab)
            argOnSwitchType?.invoke(AuthType.Email)
        }
        phoneTab.setOnClickListener {
            updateTabStyles(phoneTab, emailTab)
            argOnSwitchType?.invoke(AuthType.Mobile)
        }

        layoutParams = LayoutParamsFactory.createLinearParams(
            width = LayoutSize.FILL,
            height = LayoutSize.WRAP,
        )
    }
}
