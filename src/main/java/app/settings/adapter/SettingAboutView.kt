/*
 * Shows one settings "about" section as a vertical block, with a title above a list of its child
 * entries. setData copies the section's name and items into a list that the adapter holds by
 * reference, then refreshes the adapter. A tap on an entry goes through the companion's
 * onItemClick to argOnItemClick, together with the section's contact type.
 */
package app.settings.adapter

import android.content.Context
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.settings.about.view.SettingAboutAdapter
import app.util.LayoutParamsFactory
import app.util.LayoutSize
import app.util.getSizeInDP as getSizeInDp
import app.util.setAutomateTypeface as setAutomateTypefaceWithDefaults
import com.elmerio.model.SettingAbout
import com.elmerio.mokabalalwancom.R

/**
 * Custom view for settings about
 * */
internal class SettingAboutView(context: Context) : LinearLayout(context) {

    /**
     * This is read at tap time, not when setData runs, and a null value means taps are ignored.
     */
    var argOnItemClick: ((SettingAbout, SettingAbout.ContactType) -> Unit)? = null

    /**
     * The adapter uses this same list instance, so it is changed in place and never reassigned.
     */
    private val items = arrayListOf<SettingAbout>()

    private val titleView = TextView(context).apply {
        val customLayoutParams = LayoutParamsFactory.createFrameParams(
            width = LayoutSize.FILL,
            height = LayoutSize.WRAP,
            gravity = Gravity.CENTER
        )
        val padding16 = getSizeInDp(16f)

        layoutParams = customLayoutParams
        setPadding(padding16, 0, padding16, padding16)
        // The ARGB value is parsed as a Long because it is above Int.MAX_VALUE; toInt then keeps
        // the low 32 bits as a negative Int.
        setTextColor("FF8A8A8A".toLong(16).toInt())
        setAutomateTypefaceWithDefaults()
        includeFontPadding = false
        textSize = 16f
        textAlignment = TEXT_ALIGNMENT_VIEW_START
    }

    /**
     * This must be declared after items and before recyclerView, because property initializers run
     * in order and each one uses the one before it.
     */
    private val adapter = SettingAboutAdapter(items).apply {
        setHasStableIds(true)
    }

    private val recyclerView = RecyclerView(context).apply {
        val customLayoutParams = LayoutParamsFactory.createLinearParams(width = LayoutSize.FILL, height = LayoutSize.WRAP)

        setHasFixedSize(true)
        setItemViewCacheSize(20)

        layoutParams = customLayoutParams
        layoutManager = LinearLayoutManager(context)
        adapter = this@SettingAboutView.adapter
        addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL).apply {
            setDrawable(ContextCompat.getDrawable(context, R.drawable.line_divider_settings)!!)
        })
    }

    init {
        orientation = VERTICAL
        layoutParams = LayoutParamsFactory.createFrameParams(width = LayoutSize.FILL, height = LayoutSize.WRAP)
        addView(titleView)
        addView(recyclerView)
    }

    fun setData(settingAbout: SettingAbout) {
        // A null name or a null items list leaves the previous value on screen, which matters when
        // the view is bound again.
        settingAbout.name?.let(titleView::setText)

        settingAbout.items?.let {
            items.clear()
            items.addAll(it)
        }

        adapter.apply {
            // The clicked child item is reported with the section's contact type
            itemClickListener = { onItemClick(argOnItemClick, settingAbout.type, it) }
            notifyDataSetChanged()
        }
    }

    private companion object {

        fun onItemClick(
            listenerClick: ((SettingAbout, SettingAbout.ContactType) -> Unit)?,
            contactType: SettingAbout.ContactType?,
            settingAbout: SettingAbout
        ) {
            // When a listener is set, the section type must be non-null, or the !! throws.
            listenerClick?.run { invoke(settingAbout, contactType!!) }
        }
    }
}
