/*
 * Builds a text-only settings row entirely in code, with a label on the start side and an icon
 * view pinned to the end. The init block creates both children and gives them generated ids so
 * that relative-layout rules can refer to them. It also fixes the row height at 50 dp. setData
 * only replaces the label text.
 */
package app.settings.about.view

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import app.util.LayoutSize
import app.util.getSizeInDP as getSizeInDp
import app.util.setAutomateTypeface as setAutomateTypefaceWithDefaults
import com.elmerio.model.SettingAbout
import ui.sallaicon.ElmerioIconView

class PlainItemView(context: Context) : RelativeLayout(context) {
    val label: TextView
    val endView: ElmerioIconView

    init {
        label = TextView(context).apply {
            id = View.generateViewId()
            setTextColor(0xff333333.toInt())
            textSize = 16f
            gravity = Gravity.CENTER
            textAlignment = View.TEXT_ALIGNMENT_VIEW_START
            setAutomateTypefaceWithDefaults()
        }

        endView = ElmerioIconView(context).apply {
            // The label's START_OF rule below refers to this id, so the id must exist before that
            // rule is built.
            id = View.generateViewId()
            gravity = Gravity.CENTER
        }
        addView(label)
        addView(endView)
        setBackgroundColor(0xffffffff.toInt())

        label.layoutParams = RelativeLayout.LayoutParams(LayoutSize.WRAP.value, LayoutSize.FILL.value).apply {
            addRule(RelativeLayout.ALIGN_PARENT_START)
            // Ends the label where endView starts, so the label cannot overlap the icon.
            addRule(RelativeLayout.START_OF, endView.id)
            // The same 15 dp margin on both horizontal sides, converted to pixels for the current
            // screen density.
            val margin = getSizeInDp(15f)
            setMargins(margin, 0, margin, 0)
        }
        endView.layoutParams = RelativeLayout.LayoutParams(LayoutSize.WRAP.value, LayoutSize.FILL.value).apply {
            addRule(RelativeLayout.ALIGN_PARENT_END)
            // Left margin of 20 dp and right margin of 16 dp.
            setMargins(getSizeInDp(20f), 0, getSizeInDp(16f), 0)
        }
        this.layoutParams = RelativeLayout.LayoutParams(LayoutSize.FILL.value, getSizeInDp(50f))
    }

    internal fun setData(item: SettingAbout) {
        label.text = item.name
    }
}
