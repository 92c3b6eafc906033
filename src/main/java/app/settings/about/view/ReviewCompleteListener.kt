/*
 * Runs when the launched review flow completes, whether it succeeded or not. It reveals the rating
 * success message inside the host RateUsView and disables the host view.
 */
package app.settings.about.view

import app.util.isHidden as setHidden
import com.google.android.play.core.tasks.OnCompleteListener
import com.google.android.play.core.tasks.Task
import com.elmerio.mokabalalwancom.R
import com.elmerio.widgets.ElmerioTextWithIconView

class ReviewCompleteListener(private val host: RateUsView) : OnCompleteListener<Void> {
    override fun onComplete(task: Task<Void>) {
        host.findViewById<ElmerioTextWithIconView>(R.id.tv_rating_successful).setHidden(false)
        host.isEnabled = false
    }
}
