/*
 * Lays out a horizontal row of text tabs on a rounded grey background. addTabs creates one
 * CenteredTextView per title, with the title's index as its view id. A click then reaches
 * selectTab through onClick by that id. selectTab restyles all tabs, highlights the chosen one,
 * and saves the list orientation as JSON in the default shared preferences before notifying
 * argTabItemClick. With auto-select on, addTabs reads that saved value back to pick the tab to
 * highlight first.
 */
package com.elmerio.view.tapView

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.preference.PreferenceManager
import app.prefs.Orientation
import ui.widget.CenteredTextView
import app.util.GradientDrawableFactory
import app.util.getSizeInDP as getSizeInDp
import app.util.getSizeInDP
import com.google.gson.Gson
import com.google.gson.stream.JsonReader
import java.io.StringReader

class TabView(context: Context, attributeSet: AttributeSet?) : LinearLayout(context, attributeSet),View.OnClickListener {

    internal val items = arrayListOf<CenteredTextView>()
    /**
     * addTabs highlights a tab without changing this, so it stays 0 even when the saved preference
     * highlights tab 1.
     */
    internal var currentPosition = defaultPosition
    internal var argTabItemClick: ((Int) -> Unit)? = null

    init {
        orientation = HORIZONTAL
        background = GradientDrawableFactory.createGradient(corner = getSizeInDP(8F).toFloat(), solidColor = 0xFFEAEAEA.toInt())
    }

    fun selectTab(position: Int) {
        // Selecting the already current position does nothing, including skipping the callback.
        if (currentPosition!=position) {
            items.forEach {
                it.setTextColor(Color.BLACK)
                it.background =
                    GradientDrawableFactory.createGradient(corner = it.getSizeInDP(8F).toFloat(), solidColor = 0xFFEAEAEA.toInt())
            }
            // position indexes items directly, so it must be below the number of tabs added.
            items[position].applyHighlight()
            // the chosen list type is kept as JSON under "list_type"
            val listType = if (position == 0) Orientation.Vertical else Orientation.Horizontal
            val preferences = PreferenceManager.getDefaultSharedPreferences(context)
            preferences.edit().putString("list_type", Gson().toJson(listType)).apply()
            currentPosition = position
            argTabItemClick?.invoke(position)
        }
    }


    fun addTabs(titles: ArrayList<String>, iconFont: Boolean, enableAutoSelect: Boolean) {
        titles.forEachIndexed { index, it ->
            CenteredTextView(context).apply {
                // The id doubles as the tab index for onClick; ids start again at 0 on every
                // addTabs call.
                id = index
                if (iconFont) {
                    this.typeface = Typeface.create(
                        Typeface.createFromAsset(context.assets, "fonts/sallaicons.ttf"),Typeface.NORMAL)
                    textSize = 15F
                    val vertical = getSizeInDp(8F)
                    val horizontal = getSizeInDp(16F)
                    setPadding(horizontal, vertical, horizontal, vertical)
                }
                text = it
                setOnClickListener(this@TabView)
                this@TabView.addView(this@apply)
                this@TabView.items.add(this@apply)
            }
        }
        if (!enableAutoSelect) {
            this.items[defaultPosition].applyHighlight()
        } else {
            val preferences = PreferenceManager.getDefaultSharedPreferences(context)
            // A missing preference is read as an empty string.
            val reader = JsonReader(StringReader(preferences.getString("list_type", "") ?: ""))
            reader.isLenient = true
            val listType = Gson().fromJson<Orientation>(reader, Orientation::class.java)
            // A null parse result is treated as Vertical, so tab 0 is highlighted.
            if ((listType ?: Orientation.Vertical) == Orientation.Vertical) {
                items[defaultPosition].applyHighlight()
            } else {
                // Any non-Vertical value highlights index 1, which requires at least two titles.
                this.items[1].applyHighlight()
            }
        }
    }

    override fun onClick(view: View?) {
        if (view != null) selectTab(view.id)
    }

    companion object {
        const val defaultPosition = 0
    }

}
