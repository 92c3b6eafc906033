/*
 * Receives the result of the review-info request and, on success, stores it on the host
 * RateUsView. ReviewRequestClickListener needs that value before it can launch a review.
 */
package app.settings.about.view

import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.tasks.OnCompleteListener
import com.google.android.play.core.tasks.Task

class ReviewInfoListener(private val host: RateUsView) : OnCompleteListener<ReviewInfo> {
    override fun onComplete(request: Task<ReviewInfo>) {
        if (request.isSuccessful) {
            host.reviewInfo = request.result
        } else {
            request.exception?.message
        }
    }
}
