/*
 * Shows one rounded, full-width image inside a frame padded 8dp on the top and sides; setData
 * loads the image from Settings with Glide or hides the whole view. The image height is fixed when
 * the view is built from the screen size, so the context has to be an Activity.
 */
package app.feed.views

import android.app.Activity
import android.content.Context
import android.widget.FrameLayout
import android.widget.ImageView
import app.util.LayoutParamsFactory
import app.util.LayoutSize
import app.util.getSizeInDPAsFloat
import app.util.loadImageByGlide
import app.util.isHidden
import app.util.setRoundedCorners
import com.google.android.material.imageview.ShapeableImageView
import com.elmerio.model.components.Settings

class BannerImageView(context: Context) : FrameLayout(context) {

    val dim8 = getSizeInDPAsFloat(8.0F)
    private val imageView = ShapeableImageView(context, null, 0).apply {
        setRoundedCorners(dim8, dim8, dim8, dim8)
        scaleType = ImageView.ScaleType.FIT_XY
        layoutParams = LayoutParamsFactory.createFrameParams(
            width = LayoutSize.FILL,
            defaultHeight = (LayoutParamsFactory.getScreenSize(context as Activity).second / 2.25).toInt()
        )
    }

    init {
        addView(imageView)

        with(dim8.toInt()) {
            setPadding(this, this, this, 0)
        }

        layoutParams = LayoutParamsFactory.createFrameParams(
            width = LayoutSize.FILL,
            height = LayoutSize.WRAP
        )
    }

    /**
     * Only a null settings or a null image hides the view; an empty string still shows it and is
     * passed to loadImageByGlide.
     */
    internal fun setData(settings: Settings?) {
        settings?.image
            ?.let { isHidden(false); imageView.loadImageByGlide(it) }
            ?: isHidden(true)
    }

}
