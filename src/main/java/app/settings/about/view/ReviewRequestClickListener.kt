package app.settings.about.view

import android.view.View
import com.elmerio.controller.activities.mainActivity.MainActivity

/**
 * Tapping does nothing until ReviewInfoListener has stored reviewInfo.
 */
class ReviewRequestClickListener(private val host: RateUsView) : View.OnClickListener {
    override fun onClick(view: View) {
        // Launch the in-app review flow once the review info has been loaded.
        if (host.reviewInfo != null) {
            // Crashes with ClassCastException if the host isn't inside a MainActivity context.
            val task = host.manager.launchReviewFlow(host.context as MainActivity, host.reviewInfo!!)
            task.addOnFailureListener(ReviewFailureListener(host))
            task.addOnCompleteListener(ReviewCompleteListener(host))
        }
    }
}
