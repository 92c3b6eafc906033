/*
 * Builds a brand row from cell_brand_as_list and fills its logo and name.
 */
package app.brands.ui

import android.content.Context
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.util.LayoutSize
import app.util.setAutomateTypeface
import app.util.loadImageByGlide
import com.elmerio.model.components.Brand
import com.elmerio.mokabalalwancom.R

internal class BrandAsListCell(context: Context) : ConstraintLayout(context) {
    init {
        // Inflating into this cell attaches the layout's views, which the findViewById calls below
        // rely on.
        inflate(context, R.layout.cell_brand_as_list, this)
        layoutParams = FrameLayout.LayoutParams(LayoutSize.FILL.value, LayoutSize.WRAP.value, 0)

        findViewById<TextView>(R.id.tv_brand_name).setAutomateTypeface()
    }

    internal fun setData(brand: Brand) {
        // A null logo or name skips that update and leaves the view's current image or text in
        // place.
        brand.logo?.let(findViewById<ImageView>(R.id.iv_brand)::loadImageByGlide)
        brand.name?.let { findViewById<TextView>(R.id.tv_brand_name).text = it }
    }
}
