/*
 * Collapses the product description once its laid-out height passes a fixed threshold. It reveals
 * a show-more button, a line breaker and a shadow, and shrinks the web view to the threshold
 * height. It reacts to each layout pass of the view it is attached to. It reaches the other
 * widgets through the fragment's root view, so nothing happens while that root view is null.
 */
package app.productdetails.callbacks2

import android.view.View
import android.webkit.WebView
import androidx.constraintlayout.widget.ConstraintLayout
import app.util.GradientDrawableFactory
import app.util.LayoutSize
import app.util.getButtonBackgroundColor
import app.util.getSizeInDP
import app.util.getSizeInDPAsFloat
import app.util.getSizeInPX
import app.util.setAutomateTypeface
import app.util.isHidden
import com.elmerio.controller.fragments.sub.productDetails.subControllers.ProductInfoFragment
import com.elmerio.mokabalalwancom.R
import com.elmerio.widgets.ElmerioTextView

class DescriptionLayoutListener(
    private val fragment: ProductInfoFragment
) : View.OnLayoutChangeListener {

    override fun onLayoutChange(view: View?,
        l: Int, t: Int, r: Int, b: Int,
        oldL: Int, oldT: Int, oldR: Int, oldB: Int
    ) {


        // Only the view's current height is used; the bounds passed in are ignored. For example, a
        // view measured at 400 px against a 200 px threshold shows the extra widgets and clamps
        // the web view to 200 px, while a 150 px view is left as it is.
        view?.apply {

            // Threshold is 70 run through getSizeInDP and then pxFromDp; a zero height, before
            // real layout, never triggers collapse.
            height.toFloat().let { height_ ->
                getSizeInDP(70f).let { height70 ->
                    getSizeInPX(height70.toFloat()).let { height__ ->
                        if (height_ != 0F && height_ > height__) {
                            fragment.view?.findViewById<ElmerioTextView>(R.id.tv_show_more)?.isHidden(false)
                            fragment.view?.findViewById<View>(R.id.line_breaker)?.isHidden(false)
                            // Each lookup is a separate null-safe call, so a missing id only skips
                            // that one step and the rest still run.
                            fragment.view?.findViewById<ElmerioTextView>(R.id.tv_show_more)?.setAutomateTypeface()
                            fragment.view?.findViewById<View>(R.id.shadow_view)?.isHidden(false)
                            fragment.view?.findViewById<WebView>(R.id.web_view)?.apply {
                                // full width, height collapsed to the threshold
                                layoutParams = ConstraintLayout.LayoutParams(
                                    LayoutSize.FILL.value,
                                    height__.toInt()
                                )
                            }

                            fragment.view?.findViewById<ElmerioTextView>(R.id.tv_show_more)?.apply {
                                val colorCode = getButtonBackgroundColor()
                                // Pill shaped button background with radius 32 scaled by
                                // getSizeInDPAsFloat.
                                background = GradientDrawableFactory.createGradient(
                                    corner = view.getSizeInDPAsFloat(32f),
                                    solidColor = colorCode
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}
