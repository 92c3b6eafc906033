/*
 * Handles the user profile response. A user whose phone number text is longer than three
 * characters is saved and shown in slider_view. A shorter or missing number instead opens
 * UpdateMobileDialog, whose outcome goes to LogoutResultCallback. A missing user clears the
 * slider, and on error the slider shows the last saved user.
 */
package app.main.handlers

import androidx.lifecycle.Observer
import app.network.Resource
import app.network.ResourceStatus
import app.prefs.UserStore
import app.util.castOrNull
import com.elmerio.controller.activities.mainActivity.MainActivity
import com.elmerio.controller.activities.mainActivity.UpdateMobileDialog
import com.elmerio.model.ResponseModel
import com.elmerio.model.User
import kotlinx.android.synthetic.main.activity_main.*

class UserDataObserver<T>(private val activity: MainActivity) : Observer<Resource<T>> {

    override fun onChanged(t: Resource<T>) {
        when (t.status) {
            ResourceStatus.SUCCESS -> {
                val user = t.data?.castOrNull<ResponseModel<*>>()?.data as User?
                if (user != null) {
                    // A null phone or number counts as length 0. For example, 1234 passes (4 > 3),
                    // while 123 opens the dialog and the user is not saved.
                    if ((user.phone?.number?.toString()?.length ?: 0) > 3) {
                        UserStore().saveUser(activity, user)
                        activity.slider_view?.setData(user)
                    } else {
                        val updateDialog = UpdateMobileDialog(LogoutResultCallback(activity))
                        val fragmentManager = activity.supportFragmentManager
                        updateDialog.show(fragmentManager, "UpdateMobileDialog")
                    }
                } else {
                    activity.slider_view?.setData(null)
                }
            }
            ResourceStatus.ERROR -> {
                // Falls back to the copy UserStore last saved, so the slider still shows a user
                // when the request fails.
                activity.slider_view?.setData(UserStore().getUser(activity))
            }
            else -> {
            }
        }
    }
}
