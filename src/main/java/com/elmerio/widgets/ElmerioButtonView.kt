/*
 * Composite button that inflates its layout into itself, fills the parent's width and wraps its
 * height. Its title text view is styled from XML attributes read through the image attribute set.
 * A progress bar is tinted with the joker text color when one is set, otherwise white. showContent
 * switches the button from the progress state to the enabled title state.
 */
package com.elmerio.widgets

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.ProgressBar
import androidx.constraintlayout.widget.ConstraintLayout
import app.util.LayoutParamsFactory
import app.util.LayoutSize
import app.util.getAutomateColor
import app.util.setAutomateTextColor
import app.util.setAutomateTypeface
import com.elmerio.model.singleton.AppSettingsHolder
import com.elmerio.mokabalalwancom.R
import g.injection.ResourceIds

class ElmerioButtonView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {

    lateinit var titleView: ElmerioTextView
    lateinit var progressBar: ProgressBar

    init {
        val rootView = inflate(context, R.layout.button_elmerio, this)
        setLayoutParams(LayoutParamsFactory.createConstraintParams(width = LayoutSize.FILL, height = LayoutSize.WRAP))
        // The !! makes construction throw if the inflated layout lacks either id.
        progressBar = rootView.findViewById<ProgressBar>(R.id.progress_bar)!!
        titleView = rootView.findViewById<ElmerioTextView>(R.id.tv_title)!!

        val typedArray = context.theme.obtainStyledAttributes(attrs, ResourceIds.imageAttrs, 0, 0)
        // When the boolean at index 3 is set, the title gets typeface variant 1; otherwise it gets
        // the default automatic typeface.
        if (typedArray.getBoolean(3, false)) {
            titleView.setAutomateTypeface(typeface = 1)
        } else {
            titleView.setAutomateTypeface()
        }
        // If both the index 2 and index 0 flags are set, the index 0 color is applied last and
        // takes precedence.
        if (typedArray.getBoolean(2, false))
            titleView.setAutomateTextColor()
        if (typedArray.getBoolean(0, false))
            titleView.setTextColor(getAutomateColor())
        if (typedArray.getBoolean(0, false))
            titleView.setTextColor(getAutomateColor())
        // When the attribute is absent the size defaults to 14, passed through TextView's float
        // setTextSize.
        titleView.setTextSize(typedArray.getFloat(4, 14f))
        titleView.setText(typedArray.getString(1))

        progressBar.indeterminateTintList = ColorStateList.valueOf(
            if (AppSettingsHolder.instance
                    .isJokerColorSet
            ) AppSettingsHolder.instance
                .textJokerColor else Color.WHITE
        )
    }

    fun showContent() {
        isEnabled = true
        // INVISIBLE rather than GONE keeps the progress bar's space in the layout, so the button
        // does not change size when the title appears.
        progressBar.visibility = View.INVISIBLE
        titleView.visibility = View.VISIBLE
    }
}
