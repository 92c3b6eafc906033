/*
 * Feeds a user-data network result into the main activity. On success the returned User is saved
 * to UserStore and bound to the activity. On error the last saved user is bound instead, so the
 * screen still shows cached data when the request fails. Other statuses are ignored.
 */
package app.restaurant.di

import androidx.lifecycle.Observer
import com.elmerio.controller.activities.mainRestaurantActivity.MainRestaurantActivity
import com.elmerio.model.ResponseModel
import com.elmerio.model.User
import app.network.Resource
import app.network.ResourceStatus
import app.prefs.UserStore
import app.util.castOrNull

class UserDataObserver<T>(val activity: MainRestaurantActivity) : Observer<T> {

    override fun onChanged(t: T) {
        val result: Resource<ResponseModel<*>?> = t as Resource<ResponseModel<*>?>
        when (result.status) {
            ResourceStatus.SUCCESS -> {
                val data = result.data?.castOrNull<ResponseModel<*>>()?.data as User?
                data?.let {
                    UserStore().saveUser(activity, data)
                }
                // bindUser is called even when the payload is null, so the activity receives null
                // in that case.
                activity.bindUser(data)
            }
            ResourceStatus.ERROR -> {

                val tempUser: User? = UserStore().getUser(activity)
                activity.bindUser(tempUser)
            }
            else -> {}
        }
    }

}

// The name app/util uses for this observer.
typealias RestaurantUserDataObserver<T> = UserDataObserver<T>
