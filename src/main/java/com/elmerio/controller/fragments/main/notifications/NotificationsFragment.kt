/*
 * Shows the signed-in user's notifications in a list with pull-to-refresh and paging on scroll,
 * and shows an empty state that differs for signed-out users. The view model keeps the root view,
 * adapter, pagination and response callback, so they outlive a single fragment view. onCreateView
 * reuses that root. onViewCreated wires the listeners only while the list has no layout manager,
 * then shows stored notifications and fetches page 1 when a token exists. Results come back
 * through the view model's responseCallback. getCachedView memoizes view lookups in viewCache,
 * which is cleared whenever the view goes away.
 */
package com.elmerio.controller.fragments.main.notifications

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.auth2.AnalyticsEvents
import app.notifications.NotificationClickHandler
import app.notifications.NotificationsLoginClickListener
import app.notifications.NotificationsResponseHandler
import app.notifications.NotificationsScrollListener
import app.prefs.PrefsWriter
import app.util.codePointToString
import app.util.getToken
import app.util.isHidden as setHidden
import app.util.isHidden
import com.elmerio.controller.fragments.BaseFragment
import com.elmerio.controller.fragments.main.settings.settingsView.extensionView.LoginView
import com.elmerio.model.Notification
import com.elmerio.model.appArchitecture.enums.ScreenType
import com.elmerio.model.components.Pagination
import com.elmerio.model.enums.FragmentFunctionType
import com.elmerio.model.singleton.AppSettingsHolder
import com.elmerio.mokabalalwancom.R
import com.elmerio.view.emptyStateView.EmptyStateView
import com.elmerio.widgets.ElmerioIcons
import com.elmerio.widgets.ElmerioTextView

class
NotificationsFragment : BaseFragment(), SwipeRefreshLayout.OnRefreshListener {

    companion object {
        const val defaultValue: Int = 0
    }

    // Scoped to this fragment through ViewModelProvider, so the same instance, with its root view
    // and adapter, is returned after a configuration change.
    val viewModel by lazy {
        ViewModelProvider(this)[NotificationsViewModel::class.java]
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK result for request code 100 triggers a reload of page 1; any other result is
        // ignored.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            viewModel.fetchNotifications(viewLifecycleOwner, 1)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflates only when no root is kept, so a returning fragment gets the same view tree with
        // its listeners and scroll position.
        if (viewModel.rootView == null) {
            viewModel.rootView =
                inflater.inflate(R.layout.fragment_notifications, container, false)
        }
        return viewModel.rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // After a configuration change a new view is inflated, so setup runs for the new fragment.
        if (activity?.isChangingConfigurations == true) {
            (getCachedView(R.id.rv_notifications) as RecyclerView?)?.adapter = null
            // Clearing the root makes the next onCreateView inflate fresh, so the layout manager
            // is null again and onViewCreated wires the new views.
            viewModel.rootView = null
        }
        // Cached views belong to the old root, so keeping them would point later lookups at
        // detached views.
        viewCache?.clear()
    }

    override fun onRefresh() {
        // With a token, paging restarts from a new Pagination and page 1 is fetched; without one,
        // only the refresh spinner is stopped.
        context?.getToken()?.let {
            viewModel.pagination = Pagination()
            viewModel.fetchNotifications(viewLifecycleOwner, 1)
        } ?: run {
            (getCachedView(R.id.swipe_refresh) as SwipeRefreshLayout?)?.isRefreshing =
                false
        }
    }

    override fun onResume() {
        super.onResume()
        // Shows the notifications held by the view model when the screen resumes, unless it has
        // none while the list already shows the stored ones.
        if (viewModel.notifications?.isNotEmpty() == true || viewModel.adapter.itemCount == 0) updateList(viewModel.notifications)
        AnalyticsEvents.logScreenView(
            "NotificationsFragment",
            "notifications_screen"
        )
    }

    override fun onStart() {
        listener?.onFunctionCall(FragmentFunctionType.SetUpActionBar, false)
        // The title is taken from the tab bar entry of type Notification and is null when no such
        // tab exists.
        listener?.onFunctionCall(
            FragmentFunctionType.SetTitle,
            AppSettingsHolder.singletonAppData
                .tabBar
                ?.tabs
                ?.find { it.type == ScreenType.Notification }?.text
        )
        super.onStart()
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Set on every view creation because both handlers are built from this fragment, and the
        // surviving view model would otherwise keep ones from an earlier fragment instance.
        viewModel.responseCallback = NotificationsResponseHandler(this)
        viewModel.adapter.onItemClickListener = NotificationClickHandler(this)

        // The list is only set up once; the root view is kept by the view model.
        if ((getCachedView(R.id.rv_notifications) as RecyclerView?)?.layoutManager == null) {
            (getCachedView(R.id.btn_login) as LoginView)
                .setOnClickListener(NotificationsLoginClickListener(this))
            (getCachedView(R.id.swipe_refresh) as SwipeRefreshLayout?)
                ?.setOnRefreshListener(this@NotificationsFragment)
            (getCachedView(R.id.rv_notifications) as RecyclerView?)?.let { rv ->
                LinearLayoutManager(rv.context).apply {
                    rv.adapter = viewModel.adapter
                    rv.layoutManager = this
                    // Inside apply, `this` is the layout manager, so it is passed as both of the
                    // first two arguments.
                    rv.addOnScrollListener(
                        NotificationsScrollListener(
                            this,
                            this,
                            this@NotificationsFragment
                        )
                    )
                }
            }
        }

        context?.let { ctx ->
            ctx.getToken()?.let {
                // Notifications stored under "notifications_api" are shown at once as page 1, or
                // an empty list if none are stored, before the network fetch replaces them.
                viewModel.adapter.updateNotifications(
                    PrefsWriter.getObjects<Notification>(
                        ctx,
                        "notifications_api"
                    ) ?: arrayListOf(), 1
                )
                viewModel.fetchNotifications(viewLifecycleOwner, 1)
            } ?: run {
                // With no token, updateList(null) falls into the signed-out branch and shows the
                // login prompt.
                updateList(null)
            }
        }
    }

    override fun onDestroyed() {
        viewCache?.clear()
    }

    // Created lazily by getCachedView and emptied in onDestroyView and onDestroyed.
    var viewCache: java.util.HashMap<Int, View?>? = null

    // Looks up a view of the fragment by id and keeps it for later lookups.
    fun getCachedView(id: Int): View? {
        if (viewCache == null) viewCache = java.util.HashMap()
        // A miss falls back to findViewById and stores the result. A stored null still counts as a
        // miss, so a view that was not found yet is looked up again later.
        return viewCache!![id] ?: let { getView()?.findViewById<View?>(id) }
        .also {
            viewCache!![id] = it
        }
    }

    // Ends loading, passes the list to the adapter at the current page, then picks the empty
    // state. Example: signed in with an empty list takes the last branch, while signed in with
    // null takes the hiding branch.
    fun updateList(list: ArrayList<Notification>?) {
        viewModel.isLoading = false
        viewModel.adapter.updateNotifications(list, viewModel.pagination.currentPage)
        // setHidden and isHidden are the same imported function under two names, so
        // setHidden(false) shows the view and isHidden(true) hides it.
        if (context?.getToken() == null) {
            getCachedView(R.id.notification_empty_state)?.setHidden(false)
            (getCachedView(R.id.btn_login) as LoginView).setHidden(false)
            ((getCachedView(R.id.notification_empty_state) as EmptyStateView)
                .findViewById<View>(R.id.tv_empty_state_icon) as ElmerioIcons).text = 0xe9ad.codePointToString()

            ((getCachedView(R.id.notification_empty_state) as EmptyStateView?)?.findViewById<View>(R.id.tv_empty_state_title)
                as ElmerioTextView?)?.text =
                getString(R.string.notification_unauthenticated_user)

        } else if (list == null || list.isNotEmpty()) {
            // A null list while signed in also hides the empty state, as happens before any
            // response arrives.
            getCachedView(R.id.notification_empty_state)?.isHidden(true)
        } else {
            getCachedView(R.id.notification_empty_state)?.setHidden(false)
            (getCachedView(R.id.btn_login) as LoginView).isHidden(true)
            ((getCachedView(R.id.notification_empty_state) as EmptyStateView)
                .findViewById<View>(R.id.tv_empty_state_icon) as ElmerioIcons).text = 0xe9b1.codePointToString()

            ((getCachedView(R.id.notification_empty_state) as EmptyStateView?)?.findViewById<View>(R.id.tv_empty_state_title)
                as ElmerioTextView?)?.text =
                getString(R.string.notification_empty_state_message_auth_user)

        }
    }

}
