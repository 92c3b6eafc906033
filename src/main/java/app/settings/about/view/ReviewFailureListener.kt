/*
 * Shows a danger-style toast with the exception's message when the review flow fails; an exception
 * without a message shows nothing.
 */
package app.settings.about.view

import g.injection.ToastStyle
import app.util.showCustomToast
import com.google.android.play.core.tasks.OnFailureListener

class ReviewFailureListener(private val host: RateUsView) : OnFailureListener {
    override fun onFailure(e: Exception) {
        e.message?.run {
            host.context.showCustomToast(this, ToastStyle.ToastType.DANGER)
        }
    }
}
