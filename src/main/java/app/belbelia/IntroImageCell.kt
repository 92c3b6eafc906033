/*
 * An image view that fills its frame and stretches its picture with FIT_XY. From a group of size
 * variants, it shows the large one on tablets and the medium one otherwise.
 */
package app.belbelia

import android.content.Context
import android.widget.FrameLayout
import android.widget.ImageView
import app.util.LayoutSize
import app.util.isTablet
import app.util.loadImageByGlide
import com.google.android.material.imageview.ShapeableImageView
import com.elmerio.model.IntroModel

class IntroImageCell(context: Context) : ShapeableImageView(context) {

    init {
        scaleType = ImageView.ScaleType.FIT_XY
        val size = LayoutSize.FILL
        layoutParams = FrameLayout.LayoutParams(
            if (size != LayoutSize.NONE) size.value else 0,
            if (size != LayoutSize.NONE) size.value else 0,
            0
        )
    }

    internal fun setData(item: ArrayList<IntroModel>) {
        val type = if (context.isTablet())
            IntroModel.ImageType.LargeImage
        else
            IntroModel.ImageType.MediumImage
        // The first variant of the wanted type is used. If no variant matches, null goes to the
        // loader.
        loadImageByGlide(item.find { it.type == type }?.image)
    }
}
