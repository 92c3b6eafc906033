/*
 * Builds the header view of the brand screen from its own layout, at full width and wrapped
 * height. It fills a banner image, a logo and a description from a Brand.
 */
package app.brand

import android.content.Context
import androidx.constraintlayout.widget.ConstraintLayout
import app.util.LayoutSize
import app.util.loadImageByGlide
import app.util.setAutomateTypeface
import app.util.isHidden
import com.elmerio.model.components.Brand
import com.elmerio.mokabalalwancom.R
import kotlinx.android.synthetic.main.view_brand_info.view.*

class BrandInfoView(context: Context) : ConstraintLayout(context) {

    init {
        inflate(context, R.layout.view_brand_info, this)
        layoutParams = ConstraintLayout.LayoutParams(
            LayoutSize.FILL.value,
            LayoutSize.WRAP.value
        )

        tv_brand_description.setAutomateTypeface()
    }

    // A null Brand leaves the view as it is. A missing or empty banner or description hides that
    // view, while a null logo only skips loading the logo.
    fun setData(data: Brand?) {

        data ?.run {

            if (banner.isNullOrEmpty()) {
                iv_brand_banner.isHidden(true)
            } else {
                iv_brand_banner.loadImageByGlide(this.banner)
            }

            logo ?.run {
                iv_brand_logo.loadImageByGlide(this)
            }

            if (description.isNullOrEmpty()) {
                tv_brand_description.isHidden(true)
            } else {
                tv_brand_description.text = this.description
            }
        }
    }
}
