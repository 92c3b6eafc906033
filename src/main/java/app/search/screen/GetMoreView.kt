/*
 * Full-width footer holding one centred "load more" label, drawn as a rounded button filled with
 * the colour from getAutomateColor. ProductAdapter puts it after the product rows and sets the
 * click listener on this container, not on the label.
 */
package app.search.screen

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.util.GradientDrawableFactory
import app.util.LayoutParamsFactory
import app.util.LayoutSize
import app.util.getAutomateColor
import app.util.getSizeInDP
import app.util.setAutomateTypeface
import com.elmerio.mokabalalwancom.R

class GetMoreView(context: Context) : ConstraintLayout(context) {

  val loadMoreButton = TextView(context).apply {
    id = View.generateViewId()

    setTextColor(Color.WHITE)
    textSize = 18F
    text = context.getString(R.string.load_more)
    includeFontPadding = false
    setAutomateTypeface()
    gravity = Gravity.CENTER

    val horizontalPadding = getSizeInDP(16F)
    val verticalPadding = getSizeInDP(8F)
    // The corner radius equals the vertical padding in pixels, so the button has 8dp corners.
    background = GradientDrawableFactory.createGradient(corner = verticalPadding.toFloat(), solidColor = getAutomateColor())
    setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding)

    layoutParams = LayoutParamsFactory.createConstraintParams(LayoutSize.FILL, LayoutSize.WRAP)
  }

  init {
    val horizontalMargin = getSizeInDP(16F)
    val verticalMargin = getSizeInDP(8F)
    layoutParams = LayoutParamsFactory.createConstraintParams(LayoutSize.FILL, LayoutSize.WRAP).apply {
      // The bottom margin takes the horizontal value: 8dp above the footer, 16dp below it.
      setMargins(horizontalMargin, verticalMargin, horizontalMargin, horizontalMargin)
    }

    addView(loadMoreButton)
  }

}
