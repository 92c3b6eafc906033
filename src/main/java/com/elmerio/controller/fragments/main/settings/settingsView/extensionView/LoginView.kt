/*
 * Draws a centred, wrap-sized button label inside a full-width frame. The label's text comes from
 * a string resource, and its rounded background uses the app's button colour. The text view is
 * exposed so callers can attach click handling or change the label.
 */
package com.elmerio.controller.fragments.main.settings.settingsView.extensionView

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import com.elmerio.mokabalalwancom.R
import com.elmerio.widgets.ElmerioTextView
import app.util.GradientDrawableFactory
import app.util.LayoutParamsFactory
import app.util.LayoutSize
import app.util.getButtonBackgroundColor
import app.util.getSizeInDP as getSizeInDp
import app.util.getSizeInDPAsFloat
import app.util.setAutomateTextColor

class LoginView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    val textView = ElmerioTextView(context, null).apply {
        text = context.getString(R.string.authenticate_user)
        setAutomateTextColor()
        includeFontPadding = false
        // The corner radius is 8dp, converted to a float for the gradient.
        background = GradientDrawableFactory.createGradient(corner = getSizeInDPAsFloat(8f), solidColor = getButtonBackgroundColor())
        gravity = Gravity.CENTER
        // The padding is 32dp on the left and right and 8dp on the top and bottom.
        setPadding(getSizeInDp(32f), getSizeInDp(8f), getSizeInDp(32f), getSizeInDp(8f))
        layoutParams = LayoutParamsFactory.createFrameParams(LayoutSize.WRAP, LayoutSize.WRAP, gravity = Gravity.CENTER)
    }

    init {
        // The frame fills the parent's width, and the child's centre gravity keeps the label in
        // the middle.
        layoutParams = LayoutParamsFactory.createFrameParams(LayoutSize.FILL, LayoutSize.WRAP, gravity = Gravity.CENTER)

        addView(textView)
    }
}
