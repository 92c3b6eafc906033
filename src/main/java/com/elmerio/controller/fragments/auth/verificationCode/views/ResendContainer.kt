/*
 * Centers two resend buttons side by side, one labelled for SMS and one for a voice call, each
 * with 10dp margins on the left and right. setButtonsEnabled switches both at once, setting their
 * enabled flag and restyling them. Until it is first called, the buttons keep the unstyled look
 * from their own constructor.
 */
package com.elmerio.controller.fragments.auth.verificationCode.views

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import app.util.LayoutParamsFactory
import app.util.LayoutSize
import app.util.getAutomateColor
import app.util.getSizeInDP as getSizeInDp
import app.util.compatColor as getViewCompatColor
import com.elmerio.mokabalalwancom.R

class ResendContainer(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    internal val tvSMSResend: ResendBtn
    internal val tvVoiceResend: ResendBtn


    init {
        // The container's attrs are also passed to each child button's constructor.
        tvSMSResend = ResendBtn(context, attrs)
        // second argument is the icon glyph code point
        tvSMSResend.setLabels(R.string.sms, 60644)
        tvSMSResend.layoutParams = LayoutParamsFactory
                .createLinearParams(LayoutSize.WRAP, LayoutSize.FILL)
                .apply {
                    // 10dp on each side gives a 20dp gap between the two buttons.
                    val marginHorizentaly = tvSMSResend.getSizeInDp(10f)
                    setMargins(marginHorizentaly, 0, marginHorizentaly, 0)
                }


        tvVoiceResend = ResendBtn(context, attrs)
        tvVoiceResend.setLabels(R.string.voice_call, 60992)
        tvVoiceResend.layoutParams = LayoutParamsFactory
                .createLinearParams(LayoutSize.WRAP, LayoutSize.FILL)
                .apply {
                    val marginHorizentaly = tvVoiceResend.getSizeInDp(10f)
                    setMargins(marginHorizentaly, 0, marginHorizentaly, 0)
                }

        gravity = Gravity.CENTER
        addView(tvSMSResend)
        addView(tvVoiceResend)
    }

    /**
     * The restyle is needed because a ResendBtn's background uses one fixed color, so toggling
     * isEnabled alone does not change how it looks. true gives getAutomateColor borders and text,
     * and false gives lighter_border3; both use a white fill.
     */
    fun setButtonsEnabled(isLinked: Boolean) {
        if (isLinked) {
            tvSMSResend.isEnabled = true
            tvSMSResend.applyStyle(Color.WHITE, getAutomateColor(), getAutomateColor())
            tvVoiceResend.isEnabled = true
            tvVoiceResend.applyStyle(Color.WHITE, getAutomateColor(), getAutomateColor())
        } else {
            tvSMSResend.isEnabled = false
            tvSMSResend.applyStyle(Color.WHITE, getViewCompatColor(R.color.lighter_border3), getViewCompatColor(R.color.lighter_border3))
            tvVoiceResend.isEnabled = false
            tvVoiceResend.applyStyle(Color.WHITE, getViewCompatColor(R.color.lighter_border3), getViewCompatColor(R.color.lighter_border3))
        }
    }
}
