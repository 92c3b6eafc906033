/*
 * Frame layout holding an optional sub view and a transparent progress overlay that starts hidden.
 * Once shown, the overlay's no-op click listener consumes taps. The progress widget goes into the
 * overlay only when addProgress is true. Neither the overlay nor subContainer is added to this
 * layout in this class.
 */
package app.ui.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import app.util.LayoutParamsFactory
import app.util.LayoutSize
import com.elmerio.view.customProgress.CustomProgress

@SuppressLint("ViewConstructor")
open class LoadingContainer<T> constructor(
  context: Context,
  val subContainer: T? = null,
  addProgress: Boolean = false,
  attrs: AttributeSet? = null
) : FrameLayout(context, null) {

  internal val progressPar = CustomProgress(context, null)
  internal val progressParContainer = FrameLayout(context).apply {
    setBackgroundColor(Color.TRANSPARENT)
    setOnClickListener(ClickNoOp)
    visibility = View.GONE
    layoutParams = LayoutParamsFactory.createLinearParams(LayoutSize.FILL, LayoutSize.FILL)
  }
  internal val subContainerParams = LayoutParamsFactory.createLinearParams(LayoutSize.FILL, LayoutSize.FILL)

  init {
    (subContainer as? ViewGroup)?.layoutParams = subContainerParams

    if (addProgress) {
      progressParContainer.addView(progressPar)
    }
  }
}
