/*
 * Builds the logout row entirely in code: a LoadingContainer wrapping a RelativeLayout that holds
 * an icon, a label and a strip across the top. The views are created first, added to the
 * sub-container, and only then given RelativeLayout rules that point at each other by id. The row
 * is 73dp tall: a 20dp strip at the top, with the icon and the label filling the space below it.
 */
package app.settings.items

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import app.ui.widget.LoadingContainer
import app.util.LayoutSize
import app.util.codePointToString
import app.util.getSizeInDP as getSizeInDp
import app.util.setAutomateTypeface as setAutomateTypefaceWithDefaults
import com.elmerio.mokabalalwancom.R

class LogoutCell(context: Context) : LoadingContainer<RelativeLayout>(context, RelativeLayout(context)) {

    @SuppressLint("ResourceType")
    val logoutLabel: TextView
    @SuppressLint("ResourceType")
    val iconView : TextView
    @SuppressLint("ResourceType")
    val divider : View

    init {
        logoutLabel = TextView(context).apply {
            // Literal ids are set because the RelativeLayout rules below find siblings by id; ids
            // 1, 2 and 3 must stay distinct within the sub-container.
            id = 1
            setTextColor(Color.GRAY)
            textSize = 16f
            gravity = Gravity.CENTER
            includeFontPadding = false
            text = context.getString(R.string.logout)
            setAutomateTypefaceWithDefaults()
        }

        iconView = TextView(context).apply {
            id = 2
            // The font is loaded from assets on every construction; Typeface.createFromAsset
            // throws a RuntimeException if the file is missing.
            val iconTypeFace = Typeface.createFromAsset(context.assets, "fonts/sallaicons.ttf")
            typeface = Typeface.create(iconTypeFace, Typeface.NORMAL)
            setTextColor(0xFFE35D5D.toInt())
            gravity = Gravity.CENTER
            // The 8dp padding is on the left edge, not the start edge, so it does not move under
            // right-to-left layouts.
            setPadding(getSizeInDp(8f), 0, 0, 0)
            text = 61211.codePointToString()
            textAlignment = TEXT_ALIGNMENT_CENTER
            textSize = 20f

        }

        divider = View(context).apply {
            id = 3
            setBackgroundColor(0xFFF8F8F8.toInt())
        }

        // The !! throws NullPointerException if LoadingContainer has not set subContainer by the
        // time this init block runs.
        subContainer!!.addView(iconView)
        subContainer.addView(logoutLabel)
        subContainer.addView(divider)

        addView(subContainer)

        // The icon fills the height below the strip, sits at the start edge, and has 10dp margins
        // on its left and right.
        RelativeLayout.LayoutParams(LayoutSize.WRAP.value, LayoutSize.FILL.value).apply {
            getSizeInDp(10f).let { setMargins(it, 0, it, 0) }
            addRule(RelativeLayout.ALIGN_PARENT_START)
            addRule(RelativeLayout.BELOW, divider.id)
        }.let(iconView::setLayoutParams)

        // This strip is the only view pinned to the top; the other two are placed BELOW it, so its
        // 20dp height acts as top spacing.
        RelativeLayout.LayoutParams(
            LayoutSize.FILL.value,
            getSizeInDp(20f),
        ).apply {
            addRule(RelativeLayout.ALIGN_PARENT_TOP)
        }.let(divider::setLayoutParams)

        // END_OF puts the label right after the icon in layout direction, so the pair flips
        // together under right-to-left.
        RelativeLayout.LayoutParams(LayoutSize.WRAP.value, LayoutSize.FILL.value).apply {
            addRule(RelativeLayout.END_OF,iconView.id)
            addRule(RelativeLayout.BELOW, divider.id)
        }.let(logoutLabel::setLayoutParams)
        // Weight 0 with a fixed 73dp height means the parent is expected to be a LinearLayout;
        // 73dp is the 20dp strip plus 53dp for the icon and label.
        LinearLayout.LayoutParams(LayoutSize.FILL.value, getSizeInDp(73f), 0f).let(this::setLayoutParams)

        setBackgroundColor(Color.WHITE)

    }
}
