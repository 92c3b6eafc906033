/*
 * Builds a sorting bar from the view_sorting layout. It styles the label, sets an icon glyph using
 * a font loaded from the app's assets, and fills the TabView with two icon-font tabs, passing
 * enableAutoSelect.
 */
package com.elmerio.controller.fragments.sub.productsCategory.views

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.util.codePointToString
import app.util.setAutomateTypeface
import com.elmerio.mokabalalwancom.R
import com.elmerio.view.tapView.TabView

class SortingView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {
    init {
        inflate(context, R.layout.view_sorting, this)
        findViewById<TextView>(R.id.tv_sorting).setAutomateTypeface()

        findViewById<TextView>(R.id.tv_icon).typeface = Typeface.create(
            Typeface.createFromAsset(
                context.assets,
                "fonts/" + "sallaicons.ttf"
            ), Typeface.NORMAL
        )

        findViewById<TextView>(R.id.tv_icon).text = 0xe96d.codePointToString()

        // The order of these tabs fixes the indexes that selectTab uses: the first glyph is index
        // 0 and the second is index 1.
        arrayListOf<String>().apply {
            add(0xe9df.codePointToString())
            add(0xe927.codePointToString())
        }.also {
            findViewById<TabView>(R.id.tab_view).addTabs(it, iconFont = true, enableAutoSelect = true)
        }

    }

    /**
     * The nullable lookup makes this a no-op when the layout has no tab_view.
     */
    fun selectTab(index: Int) {
        findViewById<TabView?>(R.id.tab_view)?.selectTab(index)
    }
}
