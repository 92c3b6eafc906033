/*
 * Holds the notifications screen's state in a ViewModel so it outlives the fragment's views, and
 * starts notification requests. fetchNotifications forwards each emitted Resource to
 * responseCallback, which the fragment sets.
 */
package com.elmerio.controller.fragments.main.notifications

import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import app.network.Resource
import app.notifications.NotificationsAdapter
import app.repo.NotificationsRequests
import com.elmerio.model.Notification
import com.elmerio.model.components.Pagination

class NotificationsViewModel  : ViewModel() {
    val adapter: NotificationsAdapter = NotificationsAdapter()
    var isLoading = false
    var responseCallback: ((Resource<*>) -> Unit)? = null
    var rootView: View? = null
    var pagination = Pagination()
    var notifications: ArrayList<Notification> = arrayListOf()


    fun fetchNotifications(
        lifecycleOwner: LifecycleOwner, page: Int, notificationId: String = ""
    ) {
        // Observed with the given owner, so updates stop when that owner is destroyed; each call
        // adds a new observer.
        NotificationsRequests().getNotifications(pagination.currentPage, page, notificationId)
            .observe(lifecycleOwner, { response ->
                responseCallback?.invoke(response)
        })
    }
}
