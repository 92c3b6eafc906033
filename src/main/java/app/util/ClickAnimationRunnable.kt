/*
 * Plays a two-step press animation on one view: run() starts start_on_click, and its listener
 * starts end_on_click once that finishes.
 */
package app.util

import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import com.elmerio.mokabalalwancom.R

class ClickAnimationRunnable(private val view: View):Runnable {
    override fun run() {
        val animation: Animation =
            AnimationUtils.loadAnimation(view.context, R.anim.start_on_click)

        // The listener is attached before startAnimation below, so the end callback is in place to
        // chain the second step.
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(anim: Animation?) {}

            override fun onAnimationEnd(anim: Animation?) {
                view.startAnimation(
                    AnimationUtils.loadAnimation(view.context, R.anim.end_on_click)
                )
            }

            override fun onAnimationRepeat(anim: Animation?) {}

        })
        view.startAnimation(animation)
    }

}
