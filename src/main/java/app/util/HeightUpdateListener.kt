/*
 * Drives a view's height from each animation frame, requesting layout to apply it.
 */
package app.util

import android.animation.ValueAnimator
import android.view.View

class HeightUpdateListener(private val view: View) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {

        val params = view.layoutParams

        // Needs Int values, as ValueAnimator.ofInt produces; other types fail the cast.
        params.height = animation.animatedValue as Int

        view.requestLayout()
    }
}
