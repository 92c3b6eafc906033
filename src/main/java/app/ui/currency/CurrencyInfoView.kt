/*
 * Builds a white, full-width row 50dp tall with a currency icon at the start, a title beside it
 * and an icon-font action glyph at the end. The three views go into the LoadingContainer's
 * RelativeLayout sub-container, where relative rules that depend on their fixed ids place them.
 * The sub-container is then added to this view.
 */
package app.ui.currency

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.ui.widget.LoadingContainer
import com.elmerio.widgets.ElmerioIcons
import app.util.LayoutSize
import app.util.codePointToString
import app.util.getSizeInDP as getSizeInDp
import app.util.setAutomateTypeface as setAutomateTypefaceWithDefaults
import com.elmerio.mokabalalwancom.R

class CurrencyInfoView(context: Context) : LoadingContainer<RelativeLayout>(context, RelativeLayout(context)) {
    // Fixed ids so the relative layout rules below can refer to the icon
    @SuppressLint("ResourceType")
    val iconView = ImageView(context).apply {
        id = 1
        setImageDrawable(ContextCompat.getDrawable(context, R.drawable.sar))
    }
    @SuppressLint("ResourceType")
    val titleView = TextView(context).apply {
        id = 2
        setAutomateTypefaceWithDefaults()
        includeFontPadding = false
        setTextColor(0xff333333.toInt())
        textSize = 15f
        gravity = Gravity.START or Gravity.CENTER_VERTICAL
    }
    @SuppressLint("ResourceType")
    val actionButton = ElmerioIcons(context, null).apply {
        id = 3
        gravity = Gravity.CENTER
        text = 0xea62.codePointToString()
    }

    init {
        // The !! throws if LoadingContainer leaves subContainer null.
        subContainer!!.apply {
            addView(iconView)
            addView(titleView)
            addView(actionButton)
        }

        val wrapper = LayoutSize.WRAP
        val fill = LayoutSize.FILL

        // The icon is 18dp tall and centred vertically at the start edge.
        iconView.layoutParams = RelativeLayout.LayoutParams(wrapper.value, getSizeInDp(18f)).apply {
            addRule(RelativeLayout.ALIGN_PARENT_START)
            addRule(RelativeLayout.CENTER_VERTICAL)
        }
        titleView.layoutParams = RelativeLayout.LayoutParams(wrapper.value, fill.value).apply {
            // END_OF works only because iconView.id is set, and the title fills the row height.
            addRule(RelativeLayout.END_OF, iconView.id)
        }
        actionButton.layoutParams = RelativeLayout.LayoutParams(wrapper.value, fill.value).apply {
            addRule(RelativeLayout.ALIGN_PARENT_END)
            // The action sits at the end edge, fills the row height and has a 20dp left margin.
            setMargins(getSizeInDp(20f), 0, 0, 0)
        }
        setBackgroundColor(Color.WHITE)
        // Width fills the parent, height is 50dp, and a gravity of 0 means none.
        setLayoutParams(FrameLayout.LayoutParams(LayoutSize.FILL.value, getSizeInDp(50f), 0))
        addView(subContainer)
    }
}
