/*
 * Builds one settings row that shows a name, a leading glyph and an optional trailing glyph, with
 * both glyphs drawn from icon fonts in the app's assets. The init block inflates the row layout
 * and applies the styling that never changes. setData then fills in the per-item text and picks
 * which font the leading glyph comes from.
 */
package app.settings.about.view

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import app.util.LayoutSize
import app.util.codePointToString
import app.util.setAutomateTypeface as setAutomateTypefaceWithDefaults
import app.util.isHidden as setHidden
import com.elmerio.model.SettingAbout
import com.elmerio.mokabalalwancom.R
import kotlinx.android.synthetic.main.cell_login_item.view.*
import java.util.Locale

class IconItemView(context: Context, set: AttributeSet? = null) : RelativeLayout(context, null) {

    init {
        inflate(context, R.layout.cell_login_item, this)

        // Full width, with the height wrapping the inflated content.
        layoutParams = ConstraintLayout.LayoutParams(LayoutSize.FILL.value, LayoutSize.WRAP.value)

        tv_name.setAutomateTypefaceWithDefaults()
        tv_start_icon.apply {
            setTextColor(0xff8a8a8a.toInt())
            textSize = 20f
        }
        tv_end_icon.apply {
            typeface = Typeface.create(Typeface.createFromAsset(context.assets, "fonts/sallaicons.ttf"), Typeface.NORMAL)
            // The trailing glyph's code point depends on the device language: one value when the
            // default locale's language is Arabic, another for every other language.
            text = if (Locale.getDefault().language == "ar") 60005.codePointToString() else 60008.codePointToString()
            textSize = 14f
            // Starts hidden; setData shows it only for items that have child items.
            setHidden(true)
            setTextColor(0xffdddddd.toInt())
        }
    }

    internal fun setData(item: SettingAbout) {
        tv_name.text = item.name
        // A tiktok icon's code point is looked up in the awesome font, and every other type's code
        // point in the sallaicons font.
        if (item.type == SettingAbout.ContactType.tiktok) {
            tv_start_icon.typeface = Typeface.create(Typeface.createFromAsset(context.assets, "fonts/awesome.ttf"), Typeface.NORMAL)
        } else {
            tv_start_icon.typeface = Typeface.create(Typeface.createFromAsset(context.assets, "fonts/sallaicons.ttf"), Typeface.NORMAL)
        }
        // Requires a non-null icon; the adapter sends only items with a non-null icon to this
        // view.
        tv_start_icon.text = item.icon!!.codePointToString()
        // The trailing glyph shows only when items has at least one entry; a null or empty list
        // hides it.
        tv_end_icon.setHidden(item.items.isNullOrEmpty())
    }
}
