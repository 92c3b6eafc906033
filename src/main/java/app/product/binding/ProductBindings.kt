/*
 * Static view helpers, marked JvmStatic so Java can call them directly. They toggle visibility,
 * load an image from a resource or a URL, and build a rounded rectangle background from dp sizes.
 */
package app.product.binding

import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.ImageView
import androidx.annotation.ColorInt
import app.util.getCornerRadii
import app.util.getSizeInDP
import app.util.getSizeInDPAsFloat
import app.util.isHidden
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy

object ProductBindings {

  @JvmStatic
  fun setViewHidden(view: View, hidden: Boolean) = view.isHidden(hidden)

  @JvmStatic
  fun loadImage(view: ImageView, url: String?, placeholder: Drawable?, resId: Int) {
    // A nonzero resource id takes priority over the URL. With 0, Glide loads the URL and shows the
    // placeholder until it arrives.
    if (resId != 0) {
      view.setImageResource(resId)
    } else {
      Glide.with(view.context.applicationContext)
        .asBitmap()
        .load(url)
        .placeholder(placeholder)
        .centerCrop()
        .diskCacheStrategy(DiskCacheStrategy.DATA)
        .into(view)
    }
  }

  @JvmStatic
  fun setRoundedBackground(
    view: View,
    @ColorInt bgColor: Int,
    strokeWidth: Float,
    @ColorInt strokeColor: Int,
    cornerRadius: Float,
    topLeft: Float,
    topRight: Float,
    bottomRight: Float,
    bottomLeft: Float
  ) {
    val radius = view.getSizeInDPAsFloat(cornerRadius)
    val drawable = GradientDrawable().apply {
      shape = GradientDrawable.RECTANGLE
      setStroke(view.getSizeInDP(strokeWidth), strokeColor)
      setCornerRadius(radius)
    }
    // With a background colour of 0 the fill is never set, and only the stroke is drawn.
    if (bgColor != 0) {
      drawable.setColor(ColorStateList.valueOf(bgColor))
    }
    // A uniform radius of 0 switches to per-corner radii, which replace it. For example,
    // cornerRadius 0 with topLeft 8 and the other corners 0 rounds only the top-left corner.
    // getCornerRadii takes bottom-left before bottom-right.
    if (cornerRadius == 0f) {
      drawable.setCornerRadii(
        getCornerRadii(
          view.getSizeInDPAsFloat(topLeft),
          view.getSizeInDPAsFloat(topRight),
          view.getSizeInDPAsFloat(bottomLeft),
          view.getSizeInDPAsFloat(bottomRight)
        )
      )
    }
    view.background = drawable
  }
}
