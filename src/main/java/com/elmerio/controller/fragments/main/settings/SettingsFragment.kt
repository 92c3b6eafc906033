/*
 * Shows the settings list, filling it first from JSON cached in default shared preferences and
 * then from two fetches whose results come back through the view model's response callback. The
 * view model keeps the inflated root view, so a returning fragment can reuse it, and onViewCreated
 * wires the adapter only once per RecyclerView. A sticky token event from EventBus and the
 * guest-mode check together decide whether the adapter shows its login entry.
 */
package com.elmerio.controller.fragments.main.settings

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.gson.Gson
import com.elmerio.controller.fragments.BaseFragment
import com.elmerio.model.Currency
import com.elmerio.model.SettingAbout
import com.elmerio.model.appArchitecture.enums.ScreenType
import com.elmerio.model.enums.FragmentFunctionType
import com.elmerio.model.eventBus.NotificationToken
import com.elmerio.model.singleton.AppSettingsHolder
import com.elmerio.mokabalalwancom.R
import app.settings.adapter.SettingsAdapter
import app.auth2.AnalyticsEvents
import app.network.Resource
import app.util.castOrNull as asOrNull
import app.settings.callbacks.ContactClickHandler
import app.settings.callbacks.SettingsResponseHandler
import app.settings.callbacks.CurrencySelectHandler
import unnamed.SettingsExitCallback
import app.util.getSizeInDP as getSizeInDp
import app.util.isGuestMode
import ui.decoration.SpacingDecoration
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.ArrayList

class SettingsFragment : BaseFragment() {

    /**
     * updateAbouts changes this list in place instead of replacing it, and then tells the adapter
     * to refresh.
     */
    private val settingsAbouts = ArrayList<SettingAbout>()

    internal val adapter = SettingsAdapter(settingsAbouts)

    /**
     * The view model is scoped to this fragment, so its cached root view and response callback
     * outlive a single view.
     */
    private val viewModel: SettingsViewModel by lazy { ViewModelProvider(this).get(SettingsViewModel::class.java) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This is the first value only; onTokenRefresh tightens it to also need a non-null token.
        adapter.showLogin = !requireContext().isGuestMode()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // If a root view is already cached, it is returned without inflating, and onViewCreated
        // then takes its else branch.
        return viewModel.rootView ?: inflater.inflate(R.layout.fragment_settings, container, false).also {
            viewModel.rootView = it
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The cached view is dropped only when the activity is changing configuration, so the next
        // onCreateView inflates a fresh layout.
        if (activity?.isChangingConfigurations == true) viewModel.rootView = null
    }

    override fun onResume() {
        super.onResume()
        AnalyticsEvents.logScreenView("SettingsFragment", "about_screen")
    }

    override fun onStart() {
        // Registering before super.onStart lets a sticky NotificationToken reach onTokenRefresh as
        // soon as the fragment registers; onStop undoes this.
        EventBus.getDefault().register(this)
        listener?.onFunctionCall(FragmentFunctionType.SetUpActionBar, false)
        // The title is the text of the tab-bar tab whose type is Settings, or null when there is
        // no such tab.
        listener?.onFunctionCall(FragmentFunctionType.SetTitle, AppSettingsHolder.singletonAppData.tabBar?.tabs?.find { it.type == ScreenType.Settings }?.text)
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onTokenRefresh(notificationToken: NotificationToken) {
        // Both conditions must hold: a null token or guest mode hides login.
        adapter.showLogin = notificationToken.token != null && !requireContext().isGuestMode()
        adapter.notifyDataSetChanged()
    }

    /**
     * A null argument leaves the list as it is. For example, three abouts give four entries: the
     * empty first entry plus the three.
     */
    fun updateAbouts(abouts: ArrayList<SettingAbout>?) {
        if (abouts != null) {
            settingsAbouts.clear()
            settingsAbouts.add(SettingAbout()) // leading empty entry before the stored ones
            settingsAbouts.addAll(abouts)
            adapter.notifyDataSetChanged()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A null layoutManager marks a freshly inflated list. A reused root view still has one, so
        // listeners and the decoration are not added twice.
        requireView().findViewById<RecyclerView>(R.id.rv_settings).apply {
            if (layoutManager == null) {
                this@SettingsFragment.context?.let { ctx ->
                    // cached entries are stored as JSON strings joined by a separator
                    TextUtils.split(PreferenceManager.getDefaultSharedPreferences(ctx).getString("settings_about_api", ""), "\u201a\u2017\u201a")
                            .toList()
                            .toCollection(arrayListOf())
                            .map {
                                Gson().fromJson(it, SettingAbout::class.java)
                            }.asOrNull<ArrayList<SettingAbout>>()
                            .also { updateAbouts(it ?: arrayListOf()) }

                    TextUtils.split(PreferenceManager.getDefaultSharedPreferences(ctx).getString("currencies_api", ""), "\u201a\u2017\u201a")
                            .toList()
                            .toCollection(arrayListOf())
                            .map {
                                Gson().fromJson(it, Currency::class.java)
                            }
                            .let { it.asOrNull<ArrayList<Currency>>() ?: arrayListOf() }
                            .also {
                                this@SettingsFragment.adapter.currencies.clear()
                                this@SettingsFragment.adapter.currencies.addAll(it)
                                this@SettingsFragment.adapter.notifyDataSetChanged()
                            }

                    // Both fetches start before the callback is set below. LiveData only delivers
                    // to observers once the view lifecycle has started, which is after this method
                    // returns.
                    viewModel.fetchSettings(viewLifecycleOwner, 2)
                    viewModel.fetchSettings(viewLifecycleOwner, 1)
                }

                this@SettingsFragment.adapter.onHeaderClick = {
                    SettingsExitCallback(0, this@SettingsFragment).invoke()
                }

                this@SettingsFragment.adapter.onContactClick = ContactClickHandler(this@SettingsFragment)

                this@SettingsFragment.adapter.onLogoutClick = {
                    SettingsExitCallback(1, this@SettingsFragment).invoke()
                }

                this@SettingsFragment.adapter.onCurrencySelected = {
                    CurrencySelectHandler(this@SettingsFragment).invoke(it)
                }

                // Results from every fetchSettings call, including swipe refreshes, reach the
                // fragment through this single handler.
                viewModel.responseCallback = SettingsResponseHandler(this@SettingsFragment)

                requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh).setOnRefreshListener {
                    // A swipe refresh repeats only the type 1 fetch.
                    viewModel.fetchSettings(viewLifecycleOwner, 1)
                }

                requireView().findViewById<RecyclerView>(R.id.rv_settings).adapter = this@SettingsFragment.adapter

                addItemDecoration(SpacingDecoration(intArrayOf(0, getSizeInDp(10f), 0, 0)))
                layoutManager = LinearLayoutManager(context)
            } else {
                // Only the leading empty entry plus at most two stored abouts means the cache was
                // thin, so both fetches run again on a reused view.
                if (settingsAbouts.size < 4) {
                    viewModel.fetchSettings(viewLifecycleOwner, 2)
                    viewModel.fetchSettings(viewLifecycleOwner, 1)
                }
            }
        }
    }

    companion object {
        const val defaultValue = 0
    }
}
