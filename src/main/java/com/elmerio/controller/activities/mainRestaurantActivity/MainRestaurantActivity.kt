/*
 * Hosts the restaurant app's main screen, choosing at start-up from the stored maintenance status
 * between a drawer-and-bottom-navigation shell driven by a nav graph and a maintenance panel.
 * Hosted fragments call back through onFunctionCall with a FragmentFunctionType and an optional
 * payload to change the toolbar, lock the drawer, show toasts or the loader, refresh the profile
 * or open the cart. About-settings and currency lists arrive from a remote request and are cached
 * under "settings_about_api" and "currencies_api". The drawer menu and currency picker are always
 * filled from that cache, so bindUser can fill them before any network reply.
 */
package com.elmerio.controller.activities.mainRestaurantActivity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.lifecycleScope
import androidx.navigation.Navigation
import androidx.navigation.findNavController
import androidx.navigation.ui.NavigationUI
import androidx.navigation.ui.setupWithNavController
import com.elmerio.controller.activities.AuthenticationActivity
import com.elmerio.controller.activities.splashActivity.SplashActivity
import com.elmerio.model.AppSetting
import com.elmerio.model.Currency
import com.elmerio.model.ResponseListModel
import com.elmerio.model.SettingAbout
import com.elmerio.model.User
import com.elmerio.model.enums.FragmentFunctionType
import com.elmerio.model.singleton.AppSettingsHolder
import com.elmerio.mokabalalwancom.R
import g.injection.ToastStyle
import g.injection.ToastStyle.ToastType
import app.main.handlers.NavigationClickListener
import app.main.handlers.NoOpClickListener
import app.network.ResourceStatus
import app.prefs.AppSettingStore
import app.prefs.CartStore
import app.prefs.CurrencyStore
import app.prefs.PrefsWriter
import app.prefs.UserStore
import app.repo.StoreAboutRequests
import app.restaurant.di.DelayedCurrencyUpdate
import app.restaurant.di.MainRestaurantHiltActivity
import app.prefs.loadList
import app.restaurant.di.SliderMenuClickHandler
import app.util.*
import kotlinx.android.synthetic.main.activity_main_restaurant.*
import kotlinx.coroutines.launch

class MainRestaurantActivity : MainRestaurantHiltActivity() {


    /**
     * Payload meaning depends on the type: a title string, a Boolean for the drawer, or a message
     * string; types not matched here are ignored.
     */
    override fun onFunctionCall(fragmentFunctionType: FragmentFunctionType, data: Any?) {
        when (fragmentFunctionType) {
            FragmentFunctionType.OpenAuthActivity -> {
                // Request code 100 must match the check in onActivityResult, which refreshes the
                // profile and cart after a successful login.
                startActivityForResult(
                    Intent(this, AuthenticationActivity::class.java),
                    100
                )
            }

            FragmentFunctionType.CheckCartStatus -> {
                // The stored cart is cleared first, so checkCartStatus then sees an empty cart.
                CartStore.getInstance().clearCart(this)
                checkCartStatus()
            }

            FragmentFunctionType.SetTitle -> {
                iv_logo?.visibility = View.GONE
                tv_tile?.visibility = View.VISIBLE
                // A null payload shows the text "null", because Any?.toString() never returns
                // null.
                tv_tile?.text = data.toString()
            }

            FragmentFunctionType.SetLogo -> {
                tv_tile?.visibility = View.GONE
                iv_logo?.visibility = View.VISIBLE
                iv_logo?.let {
                    it.loadImageByGlide(
                        AppSettingsHolder.singletonAppData.appBar?.logo
                    )
                }

            }

            FragmentFunctionType.SetUpActionBar -> {

                // Only a real true unlocks the drawer; null, false or a non-Boolean payload keeps
                // it locked closed.
                if (data as? Boolean == true) {
                    drawer_layout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)

                } else {
                    drawer_layout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
                }

            }


            FragmentFunctionType.ShowElmerioSuccessToast -> {
                (data as? String)?.let { showCustomToast(it, ToastType.SUCCESS) }

            }

            FragmentFunctionType.ShowElmerioFailedToast -> {
                val message = data as? String ?: getString(R.string.unexpected_error)
                ToastStyle.showCustomToast(
                    this,
                    message = message,
                    type = ToastType.DANGER
                )
            }

            FragmentFunctionType.ShowLoader -> {
                main_view.showProgress()
            }

            FragmentFunctionType.HideLoader -> {
                main_view.hideProgress()

            }

            FragmentFunctionType.UpdateProfile -> {
                fetchUserProfile()
            }

            FragmentFunctionType.NavigateToCartFragment -> {

                // A global action is used, so the cart can be opened from whichever destination is
                // showing.
                Navigation.findNavController(this, R.id.mainRestaurantHostFragment).navigate(
                    R.id.action_global_cartFragment
                )
            }

            else -> Unit
        }
    }

    /**
     * Each call observes one remote request; a reply is handled according to its reqId, not the
     * page passed in. Id 1 carries about settings and id 2 carries currencies.
     */
    fun fetchRemoteData(page: Int) {
        val bottomNavRepository = StoreAboutRequests()

        bottomNavRepository.observeStoreAbout(page).observe(this) { resource ->

            when (resource.status) {

                ResourceStatus.SUCCESS -> {
                    when (resource.reqId) {

                        1 -> {
                            bindAboutSettings(
                                resource.data.castOrNull<ResponseListModel<SettingAbout>>()?.data
                            )
                        }

                        // The currency list is saved and then read back from preferences, so the
                        // picker shows exactly what later bindUser calls will load.
                        2 -> {
                            resource.data.castOrNull<ResponseListModel<Currency>>()?.data
                                ?.let { data_ ->
                                    PrefsWriter.getInstance()
                                        .saveList(
                                            this,
                                            data_.castOrNull(),
                                            "currencies_api"
                                        )
                                    currency_view.setData(
                                        PrefsWriter.loadList<Currency>(this, "currencies_api") ?: arrayListOf()
                                    )
                                }
                        }
                    }
                }

                ResourceStatus.ERROR -> {
                    // On an error the same page is passed to DelayedCurrencyUpdate inside
                    // lifecycleScope, so that coroutine is cancelled when the activity is
                    // destroyed.
                    lifecycleScope.launch {
                        DelayedCurrencyUpdate(this@MainRestaurantActivity, page)

                    }
                }

                else -> Unit

            }
        }
    }


    fun bindAboutSettings(data: ArrayList<SettingAbout>?) {
        // A null list leaves both the cache and the menu untouched. An empty list is still saved
        // and clears the menu pages.
        if (data == null) return

        PrefsWriter.getInstance()
            .saveList(
                this,
                data.castOrNull(),
                "settings_about_api"
            )
        // Only the items of the first entry of type Pages are shown. If there is no such entry,
        // the menu gets null.
        menu_slider_view.setData(data.firstOrNull { it.type == SettingAbout.ContactType.Pages }?.items)
        if (isGuestMode().not()) {
            // Adds the profile, orders and (when any rating is enabled) rating entries
            menu_slider_view.addProfileItems(this)
        }


    }

    /**
     * The menu is rebuilt from the cached settings, or from an empty list when nothing is cached
     * yet, so logged-in users get their profile entries even before the network replies.
     */
    fun bindUser(user: User?) {

        bindAboutSettings(
            PrefsWriter.getInstance()
                .loadList<SettingAbout>(
                    this,
                    "settings_about_api"
                ) ?: arrayListOf()
        )

        iv_user_image.apply {
            // One radius of 8dp, converted to pixels, is used for all four corners.
            val radius = getSizeInDPAsFloat(8f)
            setRoundedCorners(radius, radius, radius, radius)
            user?.avatar?.let { loadImageByGlide(it) }
        }

        // The branch sets the welcome text and button label and yields the button colour: the
        // app's automatic colour for guests, red for signed-in users.
        val buttonColor = if (isGuestMode()) {
            tv_fullname.text = getString(R.string.welomce_visitor)
            btn_login_or_logout.text = getString(R.string.login_title)
            getAutomateColor()
        } else {
            // Missing names become empty strings, so a user with only a first name shows "Ann "
            // with a trailing space.
            tv_fullname.text = "${user?.firstName ?: ""} ${user?.lastName ?: ""}"
            btn_login_or_logout.text = getString(R.string.logout)
            this@MainRestaurantActivity.compatColor(R.color.red)
        }


        btn_login_or_logout.apply {
            setTextColor(buttonColor)
            background = GradientDrawableFactory.createGradient(
                3,
                buttonColor,
                getSizeInDPAsFloat(100f)
            )
            setOnClickListener {

                // Guests are sent through dispatchFragmentFunction, which returns to
                // onFunctionCall and opens the login screen. Signed-in users first get a
                // confirmation alert.
                if (isGuestMode()) {
                    dispatchFragmentFunction(
                        this@MainRestaurantActivity,
                        FragmentFunctionType.OpenAuthActivity
                    )
                } else {
                    this@MainRestaurantActivity.showAlert(
                        getString(R.string.warring),
                        getString(R.string.exit_alert),
                    )?.apply {
                        // The positive style is paired with NavigationClickListener and the
                        // negative style with a listener that does nothing.
                        a(
                            R.style.PositiveButton,
                            NavigationClickListener(this@MainRestaurantActivity)
                        )
                        a(R.style.NegativeButton, NoOpClickListener)
                        b()
                    }
                }
            }
        }
        // A null currency or a currency without a code is ignored. Otherwise the code is stored,
        // the app restarts at SplashActivity, and this activity finishes.
        currency_view.argOnSelectCurrency = setArgOnSelectCurrency@{
            it ?: return@setArgOnSelectCurrency
            val code = it.code ?: return@setArgOnSelectCurrency
            CurrencyStore().saveCurrency(this@MainRestaurantActivity, code)
            startActivity(Intent(this, SplashActivity::class.java))
            finish()
        }
        // The picker starts from the cached list, or empty, and is refilled when request 2
        // succeeds.
        currency_view.setData(PrefsWriter.loadList<Currency>(this, "currencies_api") ?: arrayListOf())


    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Successful return from the authentication screen
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            // Both calls run only when the authentication screen returned RESULT_OK for request
            // 100; a cancelled login changes nothing.
            fetchUserProfile()
            assignCart()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main_restaurant)
        // The token is placed in the shared holder before any remote request below is started.
        AppSettingsHolder.token = getToken()
        AppSettingStore().loadAppSetting(this)
            .apply {
                // Any status other than NotActive builds the full shell, including a missing
                // maintenance record. Only NotActive shows the maintenance panel.
                if (maintenance?.status != AppSetting.MaintenanceType.NotActive) toolbar.apply {

                    setSupportActionBar(this)
                    toolbar_container.setBackgroundColor(AppSettingsHolder.instance.actionBarColor)
                    tv_tile.setTextColor(AppSettingsHolder.instance.iconColor)

                    val navController =
                        findNavController(R.id.mainRestaurantHostFragment)

                    // The toolbar is tied to the nav controller together with the drawer, so
                    // top-level destinations show the drawer toggle.
                    NavigationUI.setupWithNavController(this, navController, drawer_layout)

                    main_nav.setupWithNavController(navController)

                    menu_slider_view.onClick = SliderMenuClickHandler(this@MainRestaurantActivity)
                    bindUser(UserStore().getUser(this@MainRestaurantActivity))

                    // Both requests are started independently, and their replies may arrive in
                    // either order.
                    fetchRemoteData(1)
                    fetchRemoteData(2)

                    // Runs after the shell is built, so the cart state is checked once on every
                    // start.
                    checkCartStatus()

                }
                else {

                    iv_maintenance_logo.setImageResource(R.mipmap.ic_store_logo)
                    iv_maintenance.setImageResource(R.drawable.ic_maintenance)
                    btn_call_with_us.background = GradientDrawableFactory.createGradient(
                        corner = btn_call_with_us.getSizeInDPAsFloat(8f),
                        strokeColor = getAutomateColor()
                    )
                    // maintenance cannot be null here, because a null record would have taken the
                    // first branch.
                    tv_maintenance_title.text = maintenance.title ?: ""
                    tv_maintenance_text.text = maintenance.message ?: ""
                    // main_view is hidden and the maintenance panel shown, so none of the
                    // navigation set up in the other branch is visible.
                    main_view.isHidden(true)
                    maintenance_view.isHidden(false)

                    btn_call_with_us.setOnClickListener {

                        // Without a base URL in the shared app data, the button does nothing.
                        AppSettingsHolder.singletonAppData.baseURL?.let {
                            this@MainRestaurantActivity.openExternalUrl(it)
                        }
                    }
                }

            }
    }

    companion object {
        const val defaultIndex = 0
    }
}
