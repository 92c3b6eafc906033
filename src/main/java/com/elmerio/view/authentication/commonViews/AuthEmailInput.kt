/*
 * Builds a horizontal e-mail field: an EditText taking 0.9 of the width and an icon glyph taking
 * 0.1. A single TextWatcher runs on every edit. It first reports the raw text through
 * onStringChanged, then recomputes validEmail and colors the icon green or gray to match. Callers
 * read validEmail and set onStringChanged.
 */
package com.elmerio.view.authentication.commonViews

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.os.Build
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.Gravity
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import app.util.LayoutParamsFactory
import app.util.LayoutSize
import app.util.codePointToString
import app.util.getSizeInDP as getSizeInDp
import app.util.isValidEmail
import app.util.setAutomateTypefaceForEditText as setAutomateEditTextTypefaceWithDefaults
import com.elmerio.mokabalalwancom.R

class AuthEmailInput(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    /**
     * The null background removes the default underline. textCursorDrawable is only set from API
     * 29, the first level where that setter exists.
     */
    internal val etInput = EditText(context).apply {
        setHintTextColor(Color.GRAY)
        textSize = 12f
        includeFontPadding = false
        hint = context.getString(R.string.email_placeholder, "")
        background = null
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            textCursorDrawable = null
        }
        setTextColor(Color.GRAY)
        inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
        setAutomateEditTextTypefaceWithDefaults()
        gravity = Gravity.CENTER
        textAlignment = TEXT_DIRECTION_LTR
        val horizontalPadding = getSizeInDp(12f)
        setPadding(horizontalPadding, 0, horizontalPadding, 0)
        val params = LayoutParamsFactory.createLinearParams(height = LayoutSize.FILL, weight = .9f)
        textDirection = TEXT_DIRECTION_RTL
        params.setMargins(getSizeInDp(5f), 0, 0, 0)
        layoutParams = params
    }

    /**
     * The icon is drawn from a glyph in an asset font and stays gray until the text is a valid
     * address.
     */
    internal val tvIcon = TextView(context).apply {
        typeface = Typeface.create(Typeface.createFromAsset(context.assets, "fonts/sallaicons.ttf"), Typeface.NORMAL)
        text = 60059.codePointToString()
        setTextColor(Color.GRAY)
        textSize = 14f
        gravity = Gravity.CENTER
        val params = LayoutParamsFactory.createLinearParams(height = LayoutSize.FILL, weight = .1f)
        params.setMargins(0, 0, getSizeInDp(2f), 0)
        layoutParams = params
    }

    /**
     * This is written only by the watcher below, so it stays false until the text first changes.
     */
    internal var validEmail = false

    /**
     * This is invoked before validEmail is updated, so inside the callback validEmail still
     * describes the previous text.
     */
    internal var onStringChanged: ((String) -> Unit)? = null

    init {
        addView(etInput)
        addView(tvIcon)

        etInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(editable: Editable?) {
                editable?.let {
                    onStringChanged?.invoke(it.toString())
                }
                // The icon is highlighted only while the text is a valid e-mail address.
                editable?.let {

                    // Empty text is treated as invalid without calling isValidEmail. For example,
                    // clearing the field sets the icon gray and validEmail false, and a valid
                    // address turns the icon green (0xFF41B555) and sets validEmail true.
                    validEmail = if (it.toString().isNotEmpty()) {
                        if (it.toString().isValidEmail()) {
                            tvIcon.setTextColor(0xFF41B555.toInt())
                            true
                        } else {
                            tvIcon.setTextColor(Color.GRAY)
                            false
                        }
                    } else {
                        tvIcon.setTextColor(Color.GRAY)
                        false
                    }

                }


            }
        })
    }


}
