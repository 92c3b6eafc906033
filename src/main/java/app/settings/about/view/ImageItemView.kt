/*
 * Builds a settings row that shows a name beside a logo image, which the adapter uses for tax and
 * maroof entries. The init block inflates the layout and styles the name once, and setData sets
 * the name and loads the logo that matches the item type.
 */
package app.settings.about.view

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import app.util.LayoutSize
import app.util.loadImageByGlide
import app.util.setAutomateTypeface as setAutomateTypefaceWithDefaults
import com.elmerio.model.SettingAbout
import com.elmerio.mokabalalwancom.R
import kotlinx.android.synthetic.main.cell_item_image.view.*

class ImageItemView(context: Context, set: AttributeSet? = null) : RelativeLayout(context, null) {

    init {
        inflate(context, R.layout.cell_item_image, this)
        layoutParams = ConstraintLayout.LayoutParams(LayoutSize.FILL.value, LayoutSize.WRAP.value)
        tv_name.setAutomateTypefaceWithDefaults()
    }

    internal fun setData(item: SettingAbout) {
        tv_name.text = item.name
        // The adapter routes only tax and maroof items here, so the else branch leaves the image
        // as it is.
        when (item.type) {
            SettingAbout.ContactType.tax -> iv_item_type.loadImageByGlide(default = R.drawable.vat_logo)
            SettingAbout.ContactType.maroof -> iv_item_type.loadImageByGlide(default = R.drawable.maroof_logo)
            else -> {}
        }
    }
}
