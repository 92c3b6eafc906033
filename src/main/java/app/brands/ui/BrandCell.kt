/*
 * Shows a brand's logo as a card: a padded ImageView inside a LoadingContainer with a rounded
 * background and full-width layout params. The views are built in code, and setData only loads the
 * logo.
 */
package app.brands.ui

import android.content.Context
import android.widget.ImageView
import androidx.core.view.setPadding
import app.ui.widget.LoadingContainer
import app.util.GradientDrawableFactory
import app.util.LayoutParamsFactory
import app.util.LayoutSize
import app.util.getSizeInDP
import app.util.getSizeInDPAsFloat
import app.util.loadImageByGlide
import com.elmerio.model.components.Brand

internal class BrandCell(context: Context) : LoadingContainer<Unit>(context, null) {
    private val logoView = ImageView(context).apply {
        // Lets the image view resize itself to keep the logo's aspect ratio.
        adjustViewBounds = true
        setPadding(getSizeInDP(5f))
        layoutParams = LayoutParamsFactory.createFrameParams(
            width = LayoutSize.FILL,
            defaultHeight = getSizeInDP(80f)
        )
    }

    init {
        addView(logoView)

        background = GradientDrawableFactory.createGradient(
            corner = getSizeInDPAsFloat(8f),
            solidColor = -1
        )
        layoutParams = LayoutParamsFactory.createFrameParams(
            width = LayoutSize.FILL,
            height = LayoutSize.WRAP
        )
    }

    internal fun setData(brand: Brand) {
        // A null logo leaves the image unchanged.
        brand.logo?.let(logoView::loadImageByGlide)
    }
}
