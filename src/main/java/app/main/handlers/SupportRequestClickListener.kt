/*
 * Opens the Zendesk support request screen on each click, using the intent that RequestActivity's
 * builder creates for this activity.
 */
package app.main.handlers

import android.view.View
import com.elmerio.controller.activities.mainActivity.MainActivity
import zendesk.support.request.RequestActivity

class SupportRequestClickListener(private val activity: MainActivity) : View.OnClickListener {

    override fun onClick(view: View?) {
        activity.startActivity(RequestActivity.builder().intent(activity))
    }
}
