/*
 * Glide listener that sets the ImageView itself: a failed load shows the placeholder centered
 * inside, and a loaded image gets crop or fit scaling from the app's product cell style.
 */
package app.util

import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.elmerio.model.appArchitecture.ComponentsStyle
import com.elmerio.model.singleton.AppSettingsHolder
import com.elmerio.mokabalalwancom.R

class ImageLoadListener(private val imageView: ImageView):RequestListener<Drawable>{
    override fun onLoadFailed(
        e: GlideException?,
        model: Any?,
        target: Target<Drawable>?,
        isFirstResource: Boolean
    ): Boolean {
        imageView.scaleType = ImageView.ScaleType.CENTER_INSIDE
        imageView.setImageResource(R.drawable.placeholder)

        // Returning true, here and in onResourceReady, marks the event as handled, so Glide does
        // not also update the target.
        return true
    }

    override fun onResourceReady(
        resource: Drawable?,
        model: Any?,
        target: Target<Drawable>?,
        dataSource: DataSource?,
        isFirstResource: Boolean
    ): Boolean {
        // Image type full crops the image to fill the view; any other type fits the whole image
        // inside it.
        imageView.scaleType = if (AppSettingsHolder.instance.productCellStyleStyle.imageType== ComponentsStyle.ProductCellImageType.full)ImageView.ScaleType.CENTER_CROP else ImageView.ScaleType.FIT_CENTER
        imageView.setImageDrawable(resource as Drawable)
        return true
    }
}
