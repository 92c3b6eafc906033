package app.notifications

import android.view.View
import app.util.dispatchFragmentFunction
import com.elmerio.controller.fragments.main.notifications.NotificationsFragment
import com.elmerio.model.enums.FragmentFunctionType

/**
 * OnClickListener for the "Login" button on the unauthenticated panel; asks the
 * fragment listener to open the auth activity.
 */
class NotificationsLoginClickListener(
    private val fragment: NotificationsFragment
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Does nothing if no fragment listener is attached.
        fragment.listener?.let { dispatchFragmentFunction(it, FragmentFunctionType.OpenAuthActivity) }
    }
}
