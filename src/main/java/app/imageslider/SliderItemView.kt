/*
 * A slider page: a frame that fills its parent and holds one ZoomableImageView, also filling the
 * frame, into which setData loads the given image string through the Glide helper.
 */
package app.imageslider

import android.content.Context
import android.widget.FrameLayout
import app.util.LayoutParamsFactory
import app.util.LayoutSize
import app.util.loadImageByGlide
import app.widget.ZoomableImageView

class SliderItemView(context: Context) : FrameLayout(context) {

    private val imageView = ZoomableImageView(context).apply {
        layoutParams = LayoutParamsFactory.createFrameParams(LayoutSize.FILL, LayoutSize.FILL)
    }

    init {
        layoutParams = LayoutParamsFactory.createFrameParams(LayoutSize.FILL, LayoutSize.FILL)
        addView(imageView)
    }

    internal fun setData(item: String) {
        imageView.loadImageByGlide(item)
    }

}
