/*
 * Reacts to network resource updates for the settings screen. Loading shows the swipe-refresh
 * spinner. A success with reqId 1 is the about-section list, which is filtered, cached under its
 * own preference key and passed to the fragment. Any other successful reqId is taken as the
 * currency list, which is cached and copied into the adapter. An error stops the spinner only for
 * reqId 1.
 */
package app.settings.callbacks

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.network.Resource
import app.network.ResourceStatus
import app.prefs.PrefsWriter
import com.elmerio.controller.fragments.main.settings.SettingsFragment
import com.elmerio.model.Currency
import com.elmerio.model.ResponseListModel
import com.elmerio.model.SettingAbout
import com.elmerio.mokabalalwancom.R

internal class SettingsResponseHandler(
    private val fragment: SettingsFragment
) : (Resource<*>) -> Unit {

    override fun invoke(resource: Resource<*>) {
        when (resource.status) {
            ResourceStatus.LOADING -> {
                val swipeRefreshLayout =
                    fragment.view?.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh)
                swipeRefreshLayout?.isRefreshing = true
            }
            ResourceStatus.SUCCESS -> {
                // When the fragment has no context, the result is dropped and nothing is cached.
                val context = fragment.context ?: return

                if (resource.reqId == 1) {
                    // as? gives null for any other data type; the generic argument is erased, so
                    // the elements are not checked here.
                    val settingsAboutAbout = (resource.data as? ResponseListModel<SettingAbout>)?.data
                    // Only sections whose items list is non-null and empty are removed; sections
                    // with a null list stay.
                    settingsAboutAbout?.removeAll(EmptyItemsPredicate)

                    PrefsWriter.getInstance().saveList(context, settingsAboutAbout, "settings_about_api")

                    fragment.updateAbouts(settingsAboutAbout)
                } else {
                    val list = (resource.data as? ResponseListModel<Currency>)?.data
                    PrefsWriter.getInstance().saveList(context, list, "currencies_api")
                    if (list != null) {
                        val adapter = fragment.adapter
                        adapter.currencies.clear()
                        adapter.currencies.addAll(list)
                        adapter.notifyDataSetChanged()
                    }
                }
            }
            ResourceStatus.ERROR ->
                if (resource.reqId == 1) {
                    val swipeRefreshLayout =
                        fragment.view?.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh)
                    swipeRefreshLayout?.isRefreshing = false
                }
            else -> Unit
        }
    }
}
