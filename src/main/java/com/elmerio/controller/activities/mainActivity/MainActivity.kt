/*
 * Hosts the shop's tabbed navigation and its surrounding UI: a bottom bar built from the
 * configured tabs, a toolbar with an assistant bar, a side drawer, an ad strip, a notification
 * banner and a loader. onCreate fills shared settings in AppSettingsHolder, sets up optional
 * Intercom and Zendesk, and then builds either the normal UI or the maintenance view, depending on
 * the maintenance status. Fragments drive the activity through onFunctionCall, and much navigation
 * goes out as "navigationEvents" broadcasts whose actionName and item_id extras are set here.
 * EventBus delivers push notifications to openProduct only between onStart and onStop, and sign-in
 * results come back through request code 100.
 */
package com.elmerio.controller.activities.mainActivity

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.Navigation
import androidx.navigation.ui.setupActionBarWithNavController
import g.injection.ToastStyle
import app.repo.CategoryRequests
import app.repo.ProductsRequests
import app.prefs.AppSettingStore
import app.prefs.CartStore
import app.prefs.CurrencyStore
import app.prefs.UserStore
import app.main.handlers.BaseMainActivity
import app.main.handlers.CameraPermissionRequest
import app.main.handlers.CategoriesObserver
import app.main.handlers.SearchToggleListener
import app.main.handlers.CategorySelectedHandler
import app.main.handlers.CustomTypefaceSpan
import app.main.handlers.NotificationStatusUpdater
import app.main.handlers.EmptyClickListener
import app.main.handlers.NavigationClickListener
import app.main.handlers.DeepLinkObserver
import app.main.handlers.SearchTextHandler
import app.main.handlers.SupportRequestClickListener
import app.util.GradientDrawableFactory
import app.util.animateHeight
import app.util.castOrNull
import app.util.checkCartStatus
import app.util.codePointToString
import app.util.convertToJSONString
import app.util.createIconDrawable
import app.util.dispatchFragmentFunction
import app.util.fetchUserProfile
import app.util.getPreferencesEditor
import app.util.getPrimaryColor
import app.util.getSizeInDP
import app.util.getSizeInDPAsFloat
import app.util.getToken
import app.main.handlers.notificationClickCoroutine
import app.util.isGuestMode
import app.util.loadImageByGlide
import app.main.handlers.deepLinkCoroutine
import app.util.openExternalUrl
import app.util.isHidden
import app.util.setupWithNavController
import app.util.showAlert
import app.util.showCustomToast
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.gson.Gson
import com.google.gson.stream.JsonReader
import com.onesignal.OneSignal
import com.elmerio.controller.activities.AuthenticationActivity
import com.elmerio.controller.activities.mainActivity.views.ItemLogoutView
import com.elmerio.controller.activities.mainActivity.views.SliderMainActivity
import com.elmerio.controller.bottomSheet.PaymentBottomSheetFragment
import com.elmerio.controller.fragments.sub.brandDetails.BrandDetailsFragment
import com.elmerio.controller.fragments.sub.orderDetails.OrderDetailsFragment
import com.elmerio.controller.fragments.sub.pageInfo.PageInfoFragment
import com.elmerio.controller.fragments.sub.productDetails.ProductDetailsFragment
import com.elmerio.controller.fragments.sub.productsCategory.ProductsCategoryFragment
import com.elmerio.model.AdModel
import com.elmerio.model.AppSetting
import com.elmerio.model.NotificationAlert
import com.elmerio.model.StoreCategory
import com.elmerio.model.appArchitecture.enums.AssistantBarType
import com.elmerio.model.appArchitecture.enums.ScreenType
import com.elmerio.model.components.Brand
import com.elmerio.model.components.ProductDetails
import com.elmerio.model.enums.FragmentFunctionType
import com.elmerio.model.singleton.AppSettingsHolder
import com.elmerio.mokabalalwancom.R
import com.elmerio.view.ConstraintLoadingView
import com.elmerio.view.assBar.NewAssBar
import com.elmerio.widgets.ElmerioIcons
import com.elmerio.widgets.ElmerioTextView
import io.intercom.android.sdk.Intercom
import java.io.StringReader
import kotlinx.coroutines.delay
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import pub.devrel.easypermissions.EasyPermissions
import unnamed.MainSearchLambda
import unnamed.InAppUpdateHelper
import unnamed.ProductNavigationCallback
import unnamed.UpdateInfoListener
import zendesk.core.AnonymousIdentity
import zendesk.core.Zendesk
import zendesk.support.Support
import app.auth2.AnalyticsEvents
import app.ui.BaseActivity
import app.prefs.AdsStore

class MainActivity : BaseMainActivity(), EasyPermissions.PermissionCallbacks {

    /**
     * Stays null until configureBottomNavigation assigns it, so onSupportNavigateUp returns false
     * before that.
     */
    var navControllerLiveData: LiveData<NavController>? = null

    lateinit var bottomNavigationView: BottomNavigationView
    /**
     * configureBottomNavigation appends one graph per recognised tab and does not clear this list
     * first, so a second call adds to the entries already here.
     */
    val navGraphIds = ArrayList<Int>()

    companion object {

        // Every companion helper navigates through the nav_host_container's global actions, so it
        // needs this activity's content view to be set already.
        fun openPageInfo(activity: MainActivity, url: String) {
            Navigation.findNavController(activity, R.id.nav_host_container)
                .navigate(
                    R.id.action_global_pageInfoFragment,
                    PageInfoFragment.createArguments(activity.getString(R.string.page_info_title), url),
                    null
                )
        }

        // Throws if the product has no id; a missing name is passed as empty.
        fun openProductDetails(activity: MainActivity, product: ProductDetails) {
            Navigation.findNavController(activity, R.id.nav_host_container)
                .navigate(
                    R.id.action_global_productDetailsFragment,
                    ProductDetailsFragment.newArguments(product.name ?: "", product.id!!, product.convertToJSONString()),
                    null
                )
        }

        // category_id is passed as the fragment's itemId and item_id as its tagId. Both may be
        // null.
        fun openProductsCategory(activity: MainActivity, category_id: String? = null, item_id: Long? = null) {
            Navigation.findNavController(activity, R.id.nav_host_container)
                .navigate(
                    R.id.action_global_productsCategoryFragment,
                    ProductsCategoryFragment.buildArguments(
                        itemId = category_id,
                        context = activity,
                        tagId = item_id
                    ),
                    null
                )
        }

        // category_query is sent as the search keyword, and category_id is handed only to
        // DeepLinkObserver, which handles the response.
        fun fetchProducts(activity: MainActivity, type: Int, productId: Long = 0, category_query: String = "", category_id: String = "") {
            ProductsRequests().fetchProducts(type, productId, keyword = category_query)
                .observe(activity, DeepLinkObserver(activity, type, category_id))
        }

        // The brand is passed with an empty name and only its id set.
        fun openBrandDetails(activity: MainActivity, brandID: Long) {
            Navigation.findNavController(activity, R.id.nav_host_container)
                .navigate(
                    R.id.action_global_brandDetailsFragment,
                    BrandDetailsFragment.newInstance("", Brand(brandID)),
                    null
                )
        }

        const val initialNavIndex = 0

    }

    /**
     * Handles a tap on the in-app notification banner for one product.
     */
    class NotificationClickListener(
        private val productId: Long,
        private val activity: MainActivity
    ) :
        View.OnClickListener {
        override fun onClick(v: View?) {
            // Removes the listener first so that repeated taps cannot open the product again while
            // it loads.
            activity.findViewById<View>(R.id.notification_view).setOnClickListener(null)
            activity.showCachedProduct(productId)
            val notificationView = activity.findViewById<View>(R.id.notification_view)
            notificationView.visibility = View.GONE
        }
    }

    /**
     * Shows the shared loader for a fixed 800 ms before opening the product. Because this
     * suspends, it must run inside a coroutine.
     */
    private suspend fun showProductDetailsAfterLoader(product: ProductDetails) {
        dispatchFragmentFunction(this, FragmentFunctionType.ShowLoader)
        delay(800)
        dispatchFragmentFunction(this, FragmentFunctionType.HideLoader)
        openProductDetails(this, product)
    }


    /**
     * Turns a tap on an ad into an analytics event and a "navigationEvents" broadcast.
     */
    class AdClickListener(
        private val adModel: AdModel,
        private val activity: MainActivity
    ) : View.OnClickListener {
        override fun onClick(v: View?) {
            val intent = Intent("navigationEvents")
            val itemType = adModel.type?.name
            // Analytics is logged only when the ad has a type name. Pages other than the four
            // listed get no "source" key.
            if (itemType != null) {
                val analyticsEventsObject = AnalyticsEvents.analytics

                val bundle = Bundle()
                bundle.putString("click_type", itemType)

                when (adModel.currentPage) {
                    "home" -> bundle.putString("source", "home_list_screen")
                    "category" -> bundle.putString("source", "categories_screen")
                    "product" -> bundle.putString("source", "product_details_screen")
                    "cart" -> bundle.putString("source", "cart_screen")
                }

                analyticsEventsObject.logEvent("click_ad", bundle)
            }

            // product, category and page put the type's id under different keys, and category
            // turns that id into a string. offers puts the type name itself as item_id. Any other
            // name, including a null type, returns here without sending a broadcast.
            when (adModel.type?.name) {
                "product" -> {
                    intent.putExtra("actionName", "productDetails")
                    intent.putExtra("product_id", adModel.type!!.id)
                }
                "category" -> {
                    intent.putExtra("actionName", "productsCategory")
                    intent.putExtra("item_id", adModel.type!!.id.toString())
                }
                "page" -> {
                    intent.putExtra("actionName", "pageInfo")
                    intent.putExtra("page_id", adModel.type!!.id)
                }
                "offers" -> {
                    intent.putExtra("actionName", "productsCategory")
                    intent.putExtra("item_id", adModel.type!!.name)
                }
                "external_link" -> {
                    // The URL opens directly, and control then still reaches the broadcast below,
                    // which is sent without an actionName extra.
                    activity.onFunctionCall(FragmentFunctionType.OpenExternalURL, adModel.type!!.url)
                }
                else -> return
            }
            activity.sendBroadcast(intent)
        }

    }

    private object NoOpClickListener :
        View.OnClickListener {
        override fun onClick(v: View?) {}
    }

    /**
     * The 500 ms delay runs before the ad strip expands, so the ad text set just before is shown
     * when it opens.
     */
    private suspend fun showAdContainer() {
        delay(500)
        findViewById<LinearLayout>(R.id.ad_container).animateHeight(expand = true)
    }

    /**
     * Records that the ad was closed on the current page and then collapses the strip.
     */
    class AdCloseListener(
        private val layout: LinearLayout,
        private val adModel: AdModel,
        private val activity: MainActivity
    ) :
        View.OnClickListener {
        override fun onClick(v: View?) {
            val adsStore = AdsStore.getInstance()
            val ads = adsStore.loadAds(activity)
            // Only the first stored ad whose pages contain "all" or the current page is marked. If
            // none match, or its closeIn is null, nothing is added, but the list is still saved.
            ads.firstOrNull {
                it.pages?.contains("all") == true ||
                        it.pages?.contains(adModel.currentPage) == true
            }?.closeIn?.add(adModel.currentPage)
            adsStore.saveAds(activity, ads)

            layout.animateHeight()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // These AppSettingsHolder values are shared process-wide, so other screens and helpers
        // read the token, currency and this activity instance from there.
        AppSettingsHolder.token = getToken()
        AppSettingsHolder.mainActivitySingleton = this
        AppSettingsHolder.currency = CurrencyStore.getInstance().loadCurrency(this)
        bottomNavigationView = findViewById(R.id.bottom_navigation)
        // Intercom starts only when both its SDK id and app id are non-empty. An
        // IllegalStateException during setup is caught, and the activity carries on without it.
        AppSettingStore.getInstance().loadAppSetting(this).services?.intercom?.let { intercom ->
            try {
                if (!intercom.androidSdkId.isNullOrEmpty() && !intercom.appId.isNullOrEmpty()) {
                    Intercom.initialize(
                        this.applicationContext as Application,
                        intercom.androidSdkId!!,
                        intercom.appId!!
                    )
                    Intercom.client().registerUnidentifiedUser()
                    Intercom.client().setLauncherVisibility(Intercom.Visibility.VISIBLE)
                    // Lifts the Intercom launcher by 62 dp so that it sits above the bottom
                    // navigation bar.
                    Intercom.client().setBottomPadding(findViewById<BottomNavigationView>(R.id.bottom_navigation).getSizeInDP(62f))
                }
            } catch (e: IllegalStateException) {
                // Intercom setup failures are ignored
            }
        }
        // Zendesk starts only when client id, id and URL are non-empty and the URL starts with
        // "http". Only then is the round support button shown and wired.
        AppSettingStore.getInstance().loadAppSetting(this).services?.zendesk?.let { zendeskModel ->
            if (!zendeskModel.clientId.isNullOrEmpty() &&
                !zendeskModel.id.isNullOrEmpty() &&
                !zendeskModel.zendeskUrl.isNullOrEmpty() && zendeskModel.zendeskUrl!!.startsWith("http")
            ) {
                val zendesk = Zendesk.INSTANCE
                zendesk.init(
                    this.applicationContext as Application,
                    zendeskModel.zendeskUrl!!,
                    zendeskModel.id!!,
                    zendeskModel.clientId!!
                )
                val identity = AnonymousIdentity()
                zendesk.setIdentity(identity)
                Support.INSTANCE.init(zendesk)
                findViewById<ElmerioIcons>(R.id.btn_zendesk).apply {
                    isHidden(false)
                    this.background = GradientDrawableFactory.createGradient(
                        corner = getSizeInDPAsFloat(180f),
                        solidColor = getPrimaryColor()
                    )
                    setOnClickListener(
                        SupportRequestClickListener(this@MainActivity)
                    )
                }
            }
        }
        val setting = AppSettingStore().loadAppSetting(this)
        val maintenance = setting.maintenance
        // The main UI is built whenever the status is not NotActive, and that includes a null
        // maintenance object. The maintenance view is shown only when the status equals NotActive.
        if (maintenance?.status != AppSetting.MaintenanceType.NotActive) {
            // After process or configuration recreation, onRestoreInstanceState builds the bottom
            // navigation instead, so it is not built twice.
            if (savedInstanceState == null) {
                configureBottomNavigation()
            }
            // singletonAppData must already be loaded here, because the !! throws otherwise.
            getPreferencesEditor()
                .putString("store_id", AppSettingsHolder.singletonAppData!!.store)
                .apply()
            setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
            findViewById<LinearLayout>(R.id.toolbar_container).setBackgroundColor(AppSettingsHolder.instance.actionBarColor)
            findViewById<NewAssBar>(R.id.ass_bar).apply {
                this.setBackgroundColor(AppSettingsHolder.instance.actionBarColor)
            }
            findViewById<NewAssBar>(R.id.ass_bar)?.setOnSearchListeners(
                SearchTextHandler(this),
                MainSearchLambda(0, this)
            )
            findViewById<NewAssBar>(R.id.ass_bar)?.setOnQrCodeClickListener(CameraPermissionRequest(this))
            findViewById<NewAssBar>(R.id.ass_bar)?.setSearchListeners({ id, name -> ProductNavigationCallback(0, this).invoke(id, name) }, MainSearchLambda(1, this))
            findViewById<NewAssBar>(R.id.ass_bar)?.setSearchListeners({ id, name -> ProductNavigationCallback(1, this).invoke(id, name) }, MainSearchLambda(2, this))
            findViewById<NewAssBar>(R.id.ass_bar)?.categoriesBar?.argOnTabSelected = CategorySelectedHandler(this)
            findViewById<DrawerLayout>(R.id.drawer_layout).apply {
                // Starts locked closed. SetUpActionBar later asks updateDrawerLockMode to unlock
                // it only when a right icon is configured.
                this.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
            }

            // Icon codes are numeric code points turned into single-character strings for the icon
            // font. When iconsColor is unset, the icons and the title fall back to opaque white.
            AppSettingsHolder.singletonAppData!!.appBar?.rightIconCode?.let { rightIconCode ->
                findViewById<ElmerioIcons>(R.id.btn_slider).apply {
                    this.text = rightIconCode.toInt().codePointToString()
                }
                findViewById<ElmerioIcons>(R.id.btn_slider).apply {
                    this.setTextColor(AppSettingsHolder.singletonAppData!!.appBar?.iconsColor?.toInt() ?: 0xFFFFFFFF.toInt())
                }
                findViewById<ElmerioTextView>(R.id.tv_tile).apply {
                    this.setTextColor(AppSettingsHolder.singletonAppData!!.appBar?.iconsColor?.toInt() ?: 0xFFFFFFFF.toInt())
                }
            }
            AppSettingsHolder.singletonAppData!!.appBar?.leftIconCode?.let { leftIconCode ->
                findViewById<ElmerioIcons>(R.id.btn_search).apply {
                    this.text = leftIconCode.toInt().codePointToString()
                }
                findViewById<ElmerioIcons>(R.id.btn_search).apply {
                    this.setTextColor(AppSettingsHolder.singletonAppData!!.appBar?.iconsColor?.toInt() ?: 0xFFFFFFFF.toInt())
                }
                findViewById<ElmerioTextView>(R.id.tv_tile).apply {
                    this.setTextColor(AppSettingsHolder.singletonAppData!!.appBar?.iconsColor?.toInt() ?: 0xFFFFFFFF.toInt())
                }
            }

            val categoriesBar = findViewById<NewAssBar>(R.id.ass_bar).categoriesBar!!
            AppSettingsHolder.instance.actionBarColor
            // Unset category-bar colors become 0, which Android treats as fully transparent.
            val selectedItemColor = AppSettingsHolder.singletonAppData!!.assistantBar?.categoryBar?.selectedItemColor?.toInt() ?: 0
            val unselectedItemColor = AppSettingsHolder.singletonAppData!!.assistantBar?.categoryBar?.unselectedItemColor?.toInt() ?: 0
            categoriesBar.apply {
                this.selectedTextColor = selectedItemColor
                this.unselectedTextColor = unselectedItemColor
                setBackgroundColor(AppSettingsHolder.instance.actionBarColor)
                setSelectedTabIndicatorColor(selectedItemColor)
            }

            val categoriesGson = Gson()
            // Cached categories are one preference string holding JSON objects joined by a fixed
            // separator. Each piece is parsed into a StoreCategory, and if the cast to ArrayList
            // fails the list is empty.
            val categories = ArrayList(
                TextUtils.split(
                    getSharedPreferences("${packageName}_preferences", Context.MODE_PRIVATE)
                        .getString("categories_api", ""),
                    "‚‗‚"
                ).toList()
            )
                .map {
                    categoriesGson.fromJson(
                        it,
                        StoreCategory::class.java
                    )
                }.castOrNull<ArrayList<StoreCategory>>() ?: ArrayList()

            // The first bar entry is titled with the Home tab's text, or with the main_title
            // string when there is no Home tab.
            findViewById<NewAssBar>(R.id.ass_bar).populateCategories(
                categories,
                AppSettingsHolder.singletonAppData!!.tabBar?.tabs?.firstOrNull {
                    it.type == ScreenType.Home
                }?.text ?: getString(R.string.main_title)
            )

            // slider
            val slideGson = Gson()
            // Parses the same cached string again for the drawer's category list.
            val categories_slide = ArrayList(
                TextUtils.split(
                    getSharedPreferences("${packageName}_preferences", Context.MODE_PRIVATE)
                        .getString("categories_api", ""),
                    "‚‗‚"
                ).toList()
            )
                .map {
                    slideGson.fromJson(
                        it,
                        StoreCategory::class.java
                    )
                }.castOrNull<ArrayList<StoreCategory>>() ?: ArrayList()
            setupDrawer(categories_slide)

            // notification
            val notificationActiveState = getSharedPreferences("elmerio", Context.MODE_PRIVATE)
                .getBoolean(
                    "notification_status", false
                )
            // Registers the OneSignal ids callback only while the stored notification_status is
            // false and a token exists. Guests without a token are skipped.
            if (!notificationActiveState) {
                getToken()?.let {
                    OneSignal.idsAvailable(
                        NotificationStatusUpdater(
                            it,
                            this@MainActivity
                        )
                    )
                }
            }

            // CategoriesObserver handles the category response, tied to this activity's lifecycle.
            CategoryRequests().makeRequest(1)
                .observe(this@MainActivity, CategoriesObserver(this@MainActivity))

            fetchUserProfile()
            checkCartStatus()
            val appLinkIntent = this.intent
            val action = appLinkIntent.action
            val data = appLinkIntent.data
            // A deep link is handled only when the launching intent has both an action and data.
            // The notification-click coroutine below is launched on every fresh build of the main
            // UI.
            if (action != null && data != null) {
                this.lifecycleScope.launch {
                    deepLinkCoroutine(appLinkIntent, data)
                }
            }
            this.lifecycleScope.launch {
                notificationClickCoroutine()
            }

        } else {
            // maintenance view
            findViewById<ShapeableImageView>(R.id.iv_maintenance_logo).setImageResource(R.mipmap.ic_store_logo)
            findViewById<ImageView>(R.id.iv_maintenance).setImageResource(R.drawable.ic_maintenance)
            findViewById<ElmerioTextView>(R.id.btn_call_with_us).background =
                GradientDrawableFactory.createGradient(
                    corner = findViewById<ElmerioTextView>(R.id.btn_call_with_us).getSizeInDPAsFloat(8f),
                    solidColor = getPrimaryColor()
                )
            // maintenance cannot be null in this branch, because its status matched NotActive.
            findViewById<ElmerioTextView>(R.id.tv_maintenance_title).text = setting.maintenance!!.title ?: ""
            findViewById<ElmerioTextView>(R.id.tv_maintenance_text).text = setting.maintenance!!.message ?: ""
            findViewById<ConstraintLayout>(R.id.main_view).isHidden(true)
            findViewById<View>(R.id.maintenance_view).isHidden(false)
            findViewById<ElmerioTextView>(R.id.btn_call_with_us).setOnClickListener {
                // The contact button opens the store's base URL externally.
                openExternalUrl(AppSettingsHolder.instance.baseUrl)
            }
        }

        // in-app update check
        val updateHelper = InAppUpdateHelper(this)
        // The listener runs only when the update-info task succeeds. A failed lookup is not
        // handled here.
        val appUpdateManager = AppUpdateManagerFactory.create(updateHelper.activity.baseContext)
        val appUpdateInfo = appUpdateManager.appUpdateInfo
        appUpdateInfo.addOnSuccessListener(UpdateInfoListener(updateHelper, appUpdateManager, appUpdateInfo))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 100 is the request code used for AuthenticationActivity in onFunctionCall, so a
        // successful sign-in refreshes the profile and the drawer's user section.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            fetchUserProfile()
            bindRatingHelpers()
        }
    }

    /**
     * Single entry point fragments use to ask the activity for UI work. Types not listed fall
     * through to the empty else and are ignored.
     */
    override fun onFunctionCall(fragmentFunctionType: FragmentFunctionType, value: Any?) {
        when (fragmentFunctionType) {
            FragmentFunctionType.NavigateToCartFragment -> {
                // Selecting the tab switches the bottom navigation to the cart graph, just as a
                // user tap would.
                bottomNavigationView.selectedItemId = R.id.cart_nav
            }
            FragmentFunctionType.OpenAuthActivity -> startActivityForResult(
                Intent(
                    this,
                    AuthenticationActivity::class.java
                ),
                100
            )
            // Clears the stored cart on logout and then re-checks cart status so the badge
            // reflects the empty cart.
            FragmentFunctionType.LogoutCallBack -> {
                CartStore.getInstance().clearCart(this)
                this.checkCartStatus()
            }
            // Swaps the title text for the logo image. A null logo URL is passed to Glide as the
            // text "null".
            FragmentFunctionType.SetLogo -> {
                findViewById<ElmerioTextView>(R.id.tv_tile)?.apply {
                    this.visibility = View.GONE
                }
                findViewById<ImageView>(R.id.iv_logo)?.apply {
                    this.visibility = View.VISIBLE
                }
                findViewById<ImageView>(R.id.iv_logo)?.apply {
                    this.loadImageByGlide(AppSettingsHolder.singletonAppData?.appBar?.logo.toString())
                }
            }
            FragmentFunctionType.SetTitle -> {
                findViewById<ImageView>(R.id.iv_logo)?.apply { this.visibility = View.GONE }
                findViewById<ElmerioTextView>(R.id.tv_tile)?.apply { this.visibility = View.VISIBLE }
                findViewById<ElmerioTextView>(R.id.tv_tile)?.apply { this.text = value.toString() }
            }
            FragmentFunctionType.SetUpActionBar -> {
                // Any value other than true clears the configuration, so the bar gets an empty
                // hint, both icons are hidden, the drawer is asked to lock closed and
                // switchBarMode receives a null type.
                val appData = if ((value as? Boolean) == true) AppSettingsHolder.singletonAppData else null
                // Handed to the click listener below, so each tap flips the mode relative to the last
                // tap, not to the configured type.
                val isSearchMode = Ref.BooleanRef().apply { element = appData?.assistantBar?.type == AssistantBarType.Search }
                findViewById<NewAssBar>(R.id.ass_bar).setHint(appData?.assistantBar?.searchBarHint ?: "")
                // The search icon appears only when a left icon code is configured, and its
                // listener toggles search mode through the shared isSearchMode ref.
                if (appData?.appBar?.leftIconCode != null) {
                    findViewById<ElmerioIcons>(R.id.btn_search).isHidden(false)
                    findViewById<ElmerioIcons>(R.id.btn_search).apply {
                        text = appData.appBar!!.leftIconCode!!.toInt().codePointToString()
                    }
                    findViewById<ElmerioIcons>(R.id.btn_search).setOnClickListener(SearchToggleListener(this, appData, isSearchMode))
                } else {
                    findViewById<ElmerioIcons>(R.id.btn_search).isHidden(true)
                }
                // A right icon code shows the drawer button and slider and asks for the drawer to
                // unlock. Without one, both are hidden and a closed lock is requested.
                if (appData?.appBar?.rightIconCode != null) {
                    findViewById<ElmerioIcons>(R.id.btn_slider)
                        .apply {
                            visibility = View.VISIBLE
                        }
                    findViewById<SliderMainActivity>(R.id.slider_view)
                        .apply {
                            visibility = View.VISIBLE
                        }
                    updateDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
                } else {
                    findViewById<ElmerioIcons>(R.id.btn_slider)
                        .apply {
                            visibility = View.GONE
                        }
                    findViewById<SliderMainActivity>(R.id.slider_view)
                        .apply {
                            visibility = View.GONE
                        }
                    updateDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
                }
                findViewById<NewAssBar>(R.id.ass_bar).switchBarMode(
                    appData?.assistantBar?.type,
                    animate = false
                )
            }
            FragmentFunctionType.ShowElmerioSuccessToast -> {
                (value as? String)?.let { showCustomToast(it, ToastStyle.ToastType.SUCCESS) }
            }
            FragmentFunctionType.ShowElmerioFailedToast -> {
                // A non-string or null value shows the generic unexpected_error message.
                ToastStyle.showCustomToast(this, (value as? String) ?: getString(R.string.unexpected_error), ToastStyle.ToastType.DANGER)
            }
            FragmentFunctionType.UpdateBadgeCounter -> {
                showCartBadge()
            }
            FragmentFunctionType.UpdateProfile -> {
                fetchUserProfile()
            }
            FragmentFunctionType.OpenExternalURL -> {
                // value must be a String, otherwise the cast throws a ClassCastException.
                openExternalUrl(value as String)
            }
            // A value that is not an AdModel is ignored. Style colors are parsed with
            // Color.parseColor, which throws on a malformed color string.
            FragmentFunctionType.ShowAd -> {
                val model = value.castOrNull<AdModel>()
                if (model != null) {
                    model.style?.apply {
                        this.backgroundColor?.let {
                            this@MainActivity.findViewById<LinearLayout>(R.id.ad_container)
                                .setBackgroundColor(Color.parseColor(it))
                        }
                        this.fontColor?.let {
                            this@MainActivity.findViewById<ElmerioTextView>(R.id.tv_ad_title)
                                .setTextColor(Color.parseColor(it))
                            this@MainActivity.findViewById<ElmerioIcons>(R.id.tv_ad_icon)
                                .setTextColor(Color.parseColor(it))
                        }
                        this.icon?.let {
                            this@MainActivity.findViewById<ElmerioIcons>(R.id.tv_ad_icon).apply {
                                text = it.toInt().codePointToString()
                            }
                        }
                    }
                    model.description?.let {
                        this@MainActivity.findViewById<ElmerioTextView>(R.id.tv_ad_title).apply {
                            // Line breaks are removed so that the ad title stays on one line.
                            text = it.replace("\n", "")
                                .replace("\r", "")
                        }
                        this@MainActivity.findViewById<ElmerioTextView>(R.id.tv_ad_title).text = this@MainActivity.findViewById<ElmerioTextView>(R.id.tv_ad_title).text.toString()
                    }
                    // Expands after 500 ms and hides after 3000 ms. Both coroutines start
                    // together, so the strip is fully open for roughly 2.5 seconds.
                    lifecycleScope.launch { showAdContainer() }
                    lifecycleScope.launch {
                        delay(3000L)
                        this@MainActivity.onFunctionCall(FragmentFunctionType.HideAd, null)
                    }
                    this@MainActivity.findViewById<ElmerioIcons>(R.id.tv_ad_icon).setOnClickListener { }
                    // Taps on the strip or its title open the ad type's URL, and do nothing when
                    // the ad has no URL.
                    this@MainActivity.findViewById<LinearLayout>(R.id.ad_container).setOnClickListener {
                        model.type?.url?.let { url -> openExternalUrl(url) }
                    }
                    this@MainActivity.findViewById<ElmerioTextView>(R.id.tv_ad_title).setOnClickListener {
                        model.type?.url?.let { url -> openExternalUrl(url) }
                    }
                }
            }
            FragmentFunctionType.HideAd -> {
                // Uses animateHeight's default arguments, unlike showAdContainer, which passes
                // expand = true.
                findViewById<LinearLayout>(R.id.ad_container).animateHeight(
                )
            }
            FragmentFunctionType.TEL -> {
                val number = value as String
                // ACTION_DIAL only opens the dialer with the number filled in, so no call
                // permission is needed. value must be a String.
                val intent = Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", number, null))
                startActivity(intent)
            }
            FragmentFunctionType.ShowLoader -> {
                findViewById<ConstraintLoadingView>(R.id.main_loader).showProgress()
            }
            FragmentFunctionType.HideLoader -> {
                findViewById<ConstraintLoadingView>(R.id.main_loader).hideProgress()
            }
            FragmentFunctionType.BindRatingHelpers -> {
                bindRatingHelpers()
            }
            // After payment the cart is re-checked. showPaymentSheet sends this on dismiss unless
            // the sheet came from a deep link.
            FragmentFunctionType.UserFinishPayment -> this.checkCartStatus()
            FragmentFunctionType.OpenCheckoutSheet -> {
                val url = value as String
                showPaymentSheet(url, false)
            }
            else -> {
            }
        }
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // Rebuilds the bottom navigation after recreation, because onCreate skips it when a saved
        // state exists.
        configureBottomNavigation()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwarding to EasyPermissions makes it call onPermissionsGranted or onPermissionsDenied
        // on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        // Waits 250 ms before navigating to the QR code screen once the permission is granted. A
        // denial does nothing.
        this@MainActivity.lifecycleScope.launch {
            delay(250)
            openQrCode()
        }
    }

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {

    }

    override fun onStart() {
        super.onStart()
        AppSettingsHolder.instance.isMainActivityLife = true
        // Registration is paired with the unregister in onStop, so openProduct gets events only
        // while the activity is started, and isMainActivityLife mirrors that window.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        AppSettingsHolder.instance.isMainActivityLife = false
        EventBus.getDefault().unregister(this)
    }

    override fun onSupportNavigateUp(): Boolean {
        // Returns false when no controller has been published yet.
        return navControllerLiveData?.value?.navigateUp() ?: false
    }

    fun openQrCode() {
        val bundle = Bundle().apply {
            putString("the_title", getString(R.string.title_qr_code))
        }

        Navigation.findNavController(
            this, R.id.nav_host_container
        ).navigate(R.id.action_global_QRCodeFragment, bundle, null)
    }

    /**
     * Opens a product from its cached details JSON, which is stored under "product_details_api"
     * plus the id, and falls back to fetching it.
     */
    fun showCachedProduct(productId: Long) {
        val prefKey = "product_details_api$productId"
        val preferenceValue = this.getSharedPreferences(
            "${this.packageName}_preferences",
            Context.MODE_PRIVATE)
            .getString(prefKey, "") ?: ""

        val reader = JsonReader(StringReader(preferenceValue))
        // Lenient parsing accepts JSON that strict mode rejects. An empty cache entry yields no
        // product, which leads to the network fetch below.
        reader.isLenient = true
        val product = Gson().fromJson<ProductDetails>(reader, ProductDetails::class.java).castOrNull<ProductDetails>()
        if (product != null) {
            this.lifecycleScope.launch {
                openProductDetails(this@MainActivity, product)
            }
        } else {
            // Fetches by id with type 0 and an empty category id, and DeepLinkObserver handles the
            // result.
            fetchProducts(
                this@MainActivity, 0,
                productId
            )
        }
    }

    /**
     * Receives push notifications posted on EventBus, on the main thread. Foreground pushes show a
     * banner, while other pushes act straight away.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = false)
    fun openProduct(notification: NotificationAlert)
    {
           if (notification.isForeground) {
               val additionalData = notification.additionalData
               // The banner opens a product on tap only for product pushes that have an id. For
               // other pushes, the banner's click listener is not set here.
               if (additionalData != null && additionalData.type == "product") {
                   additionalData.id?.toLong()?.let { productId ->
                       findViewById<View>(R.id.notification_view).setOnClickListener {
                           showCachedProduct(productId)
                       }
                   }
               }
               findViewById<View>(R.id.notification_view).apply {
                   visibility = View.VISIBLE
                   findViewById<ElmerioTextView>(R.id.tv_title).text = notification.title
                   findViewById<ElmerioTextView>(R.id.tv_body).text = notification.body
               }
               // The banner hides itself after 7 seconds whether or not it was tapped.
               Handler().postDelayed({
                   findViewById<View>(R.id.notification_view).visibility = View.GONE
               }, 7000)
           } else {
               // Background pushes without additional data are ignored. Only "product" and
               // "rating" types act.
               val additionalData = notification.additionalData ?: return
               when (additionalData.type) {
                   "product" ->
                   {
                       val productID = additionalData.id
                       productID?.let {
                           showCachedProduct(it.toLong())
                           findViewById<View>(R.id.notification_view).visibility = View.GONE
                       }
                   }
                   "rating" ->
                   {
                       // A missing id becomes order 0, which is used both as the order_id argument
                       // and in the title.
                       val ratingID = notification.additionalData?.id ?: 0L
                       val title = getString(R.string.order_rating, ratingID.toString())
                       Navigation.findNavController(this, R.id.nav_host_container).navigate(
                           R.id.action_global_ratingDetailsFragment,
                           Bundle().apply {
                               putLong("order_id", ratingID)
                               putString("the_title", title)
                           },
                           null
                        )
                   }
               }
           }
    }

    /**
     * Wires the side drawer: shadow, toggle button, logout confirmation, category and user-item
     * clicks, and the initial categories and user data.
     */
    fun setupDrawer(categories: ArrayList<StoreCategory>) {
        findViewById<DrawerLayout>(R.id.drawer_layout).apply {
            val drawable: Drawable? = ContextCompat.getDrawable(
                this.context,
                R.drawable.drawer_shadow
            )
            this.setDrawerShadow(drawable, GravityCompat.START)
        }

        // The same button opens the drawer when it is closed and closes it when it is open.
        findViewById<ElmerioIcons>(R.id.btn_slider).setOnClickListener {
            if (!findViewById<DrawerLayout>(R.id.drawer_layout).isDrawerOpen(GravityCompat.START)) {
                findViewById<DrawerLayout>(R.id.drawer_layout).openDrawer(GravityCompat.START)
            } else {
                findViewById<DrawerLayout>(R.id.drawer_layout).closeDrawer(GravityCompat.START)
            }
        }
        findViewById<ItemLogoutView>(R.id.view_logout).argOnLogoutClick = {
            val alert = showAlert(getString(R.string.warring), getString(R.string.exit_alert))
            alert?.apply {
                // Only the positive button gets a NavigationClickListener. The negative button's
                // listener is EmptyClickListener.
                a(R.style.PositiveButton, NavigationClickListener(this@MainActivity))
                a(R.style.NegativeButton, EmptyClickListener)
                b()
            }
        }

        // offers sends item_id "offers", brands sends an empty item_id, and any other category
        // sends its numId as a whole-number string, or an empty one if there is none. The drawer
        // closes before the broadcast is sent.
        findViewById<SliderMainActivity>(R.id.slider_view).argOnCategoryClick = {
            val intent = Intent("navigationEvents")
            val param = when (it?.id) {
                "offers" -> {
                    intent.putExtra("actionName", "productsCategory")
                    it?.id!!
                }
                "brands" -> {
                    intent.putExtra("actionName", "brands")
                    ""
                }
                else -> {
                    intent.putExtra("actionName", "productsCategory")
                    it?.numId?.toLong()?.toString() ?: ""
                }
            }
            findViewById<DrawerLayout>(R.id.drawer_layout)
                .closeDrawer(GravityCompat.START)
            intent.putExtra(
                "item_id",
                param
            )
            sendBroadcast(intent)
        }

        // Guests are sent to sign-in, whose result returns through request code 100. Signed-in
        // users get a "profile" broadcast.
        findViewById<SliderMainActivity>(R.id.slider_view).argOnLoginOrProfileClick = {
            if (this@MainActivity.isGuestMode()) {
                dispatchFragmentFunction(this@MainActivity, FragmentFunctionType.OpenAuthActivity)
            } else {
                sendBroadcast(Intent("navigationEvents").apply {
                    putExtra("actionName", "profile")
                })
            }
        }
        // An id other than the three listed still sends a broadcast, but with no actionName.
        findViewById<SliderMainActivity>(R.id.slider_view).argOnUserItemClick = {
            sendBroadcast(Intent("navigationEvents").apply {
                when (it.id) {
                    "orders" -> {
                        putExtra("actionName", "orders")
                    }
                    "wish_list" -> {
                        putExtra("actionName", "wish_list")
                    }
                    "rating" -> {
                        putExtra("actionName", "rating")
                    }
                }
            })

        }
        findViewById<SliderMainActivity>(R.id.slider_view).apply {
            this.setCategories(categories)
            this.setData(UserStore().getUser(this@MainActivity))
        }

    }

    /**
     * fromDeepLink is passed to the sheet and also decides whether closing it triggers
     * UserFinishPayment.
     */
    fun showPaymentSheet(url: String, fromDeepLink: Boolean) {
        PaymentBottomSheetFragment().apply {
            this.arguments = Bundle().apply {
                putString("payment_url", url)
                putBoolean("from_deeplinking", fromDeepLink)
            }
            this.onDismissCallback = {
                if (!fromDeepLink) {
                    dispatchFragmentFunction(this@MainActivity, FragmentFunctionType.UserFinishPayment)
                }
            }
            // Dismisses the sheet before navigating to the order's details, so the sheet does not
            // stay over the new screen.
            this.onLongCallback = { orderId ->
                this.dismiss()
                Navigation.findNavController(
                    this@MainActivity,
                    R.id.nav_host_container
                )
                    .navigate(
                        R.id.action_global_orderDetailsFragment,
                        OrderDetailsFragment.newInstance(
                            this@MainActivity.getString(R.string.order_details_title),
                            orderId
                        ),
                        null
                    )

            }
            this.show(this@MainActivity.supportFragmentManager, "PaymentBottomSheetFragment")
        }
    }

    /**
     * Rebinds the drawer's user section (orders, wish list and the store-rating entry) for the
     * user now stored, e.g. after a login.
     */
    fun bindRatingHelpers() {
        findViewById<SliderMainActivity>(R.id.slider_view).setData(UserStore().getUser(this))
    }

    /**
     * Because onCreate locks the drawer closed, an unlock request here only takes effect while the
     * drawer is open.
     */
    fun updateDrawerLockMode(newMode: Int) {
        // a closed, locked drawer keeps its lock mode
        if (findViewById<DrawerLayout>(R.id.drawer_layout).getDrawerLockMode(GravityCompat.START) == DrawerLayout.LOCK_MODE_LOCKED_CLOSED &&
            !findViewById<DrawerLayout>(R.id.drawer_layout).isDrawerOpen(GravityCompat.START)
        )
            return

        findViewById<DrawerLayout>(R.id.drawer_layout).apply {
            this.setDrawerLockMode(newMode)
        }
    }

    /**
     * Rebuilds the bottom bar from the configured tabs, then wires each tab to its own navigation
     * graph. It relies on the inflated menu having at least five items, because their ids are
     * reused by fixed index.
     */
    fun configureBottomNavigation() {
        bottomNavigationView.apply {
            this.setBackgroundColor(AppSettingsHolder.singletonAppData!!.tabBar?.bg?.toInt() ?: 0xFFFFFFFF.toInt())
        }

        val iconsIds = mutableListOf<Int>()

        val font = AppSettingsHolder.instance.appFont
        val typeFace = Typeface.createFromAsset(assets, "fonts/$font")
        val semiBoldSpan = CustomTypefaceSpan("", Typeface.create(typeFace, Typeface.NORMAL))
        // Keeps the inflated menu's item ids in order before clear() removes them, so that the tab
        // types can reuse them.
        for (i in 0 until (bottomNavigationView.menu.size())) {
            iconsIds.add(bottomNavigationView.menu.getItem(i).itemId)
        }
        bottomNavigationView.menu.clear()
        val tabBar = AppSettingsHolder.singletonAppData!!.tabBar
        if (tabBar != null) {
            // Tabs are added in reverse order. Each tab type maps to a fixed menu id slot: Home 0,
            // Category 1, Cart 2, Notification 3 and Settings 4. An unknown type gets item id 0
            // and adds no graph, so navGraphIds can end up shorter than the menu.
            tabBar.tabs?.reversed()?.forEachIndexed { index, item ->
                val tab = AppSettingsHolder.singletonAppData?.tabBar?.tabs?.firstOrNull { it.position == item.position }?.type

                val itemId = when (tab) {
                    ScreenType.Home -> {
                        navGraphIds.add(R.navigation.shopping_feed)
                        iconsIds[0]
                    }
                    ScreenType.Cart -> {
                        navGraphIds.add(R.navigation.cart_nav)
                        iconsIds[2]
                    }
                    ScreenType.Category -> {
                        navGraphIds.add(R.navigation.categories)
                        iconsIds[1]
                    }
                    ScreenType.Notification -> {
                        navGraphIds.add(R.navigation.notifications)
                        iconsIds[3]
                    }
                    ScreenType.Settings -> {
                        navGraphIds.add(R.navigation.settings)
                        iconsIds[4]
                    }
                    else -> 0
                }

                val noti_subTitleSpannable = SpannableStringBuilder(item.text)
                // Applies the app font to the whole tab label.
                noti_subTitleSpannable.setSpan(semiBoldSpan, 0, noti_subTitleSpannable.length, 0)
                val menuItem = bottomNavigationView.menu.add(
                    Menu.NONE, itemId, Menu.NONE, noti_subTitleSpannable
                )
                // Only index 0, which is the last configured tab because of the reversal, gets the
                // selected color in its icon. A missing color becomes 0L.
                menuItem.icon =
                    createIconDrawable(
                        this,
                        item.icon?.toInt() ?: 0,
                        (if (index == 0) tabBar.selectedTabColor else tabBar.unselectedTabColor) ?: 0L,
                        resources.getDimension(R.dimen.size_icon_bottom_navigation)
                    )
            }

            val selectedColor = (tabBar.selectedTabColor ?: 0xFFFFFFFF).toInt()
            val unselectedColor = (tabBar.unselectedTabColor ?: 0xFFFFFFFF).toInt()
            // The checked state is listed first, so a selected tab matches it before the generic
            // enabled state. Missing colors default to opaque white.
            val textColors = ColorStateList(
                arrayOf(intArrayOf(android.R.attr.state_checked), intArrayOf(android.R.attr.state_enabled)),
                intArrayOf(selectedColor, unselectedColor)
            )
            val iconColors = ColorStateList(
                arrayOf(intArrayOf(android.R.attr.state_checked), intArrayOf(android.R.attr.state_enabled)),
                intArrayOf(selectedColor, unselectedColor)
            )
            bottomNavigationView.itemTextColor = textColors
            bottomNavigationView.itemIconTintList = iconColors
        }

        // Selects the feed tab before handing the menu to setupWithNavController, so that tab is
        // the one it starts on.
        bottomNavigationView.selectedItemId = R.id.shopping_feed
        val navController = bottomNavigationView.setupWithNavController(
            navGraphIds = navGraphIds,
            fragmentManager = supportFragmentManager,
            containerId = R.id.nav_host_container,
            intent = intent
        )
        navController.observe(this, Observer<NavController> { controller ->
            setupActionBarWithNavController(controller)
        })

        // Published after the observer is attached, so later action-bar updates follow each tab's
        // controller.
        navControllerLiveData = navController
    }

    /**
     * Shows the cart count on the bottom-bar item whose title equals the Cart tab's configured
     * text. If no item matches, nothing changes.
     */
    fun showCartBadge() {
         val count = AppSettingsHolder.singletonAppData!!.tabBar?.tabs?.firstOrNull {
             it.type == ScreenType.Cart
         }?.text ?: ""
         var baseMenuItem: MenuItem? = null
         bottomNavigationView.menu.apply {
             for (i in 0 until (this.size())) {
                 val mm = this.getItem(i)
                 // Titles are compared as plain strings, so the match depends on the cart tab's
                 // text being unique in the menu.
                 if (mm.title.toString() == count)
                     baseMenuItem = mm
             }
         }

        if (baseMenuItem != null)
         bottomNavigationView.getOrCreateBadge(baseMenuItem!!.itemId).apply {
                   this.isVisible = true
                   this.backgroundColor = ContextCompat.getColor(this@MainActivity, R.color.badge_color)
                   this.badgeTextColor = Color.WHITE
                   verticalOffset = bottomNavigationView.getSizeInDP(6f)
                   horizontalOffset = bottomNavigationView.getSizeInDP(4f)
                   // A missing cart counts as zero. Zero removes the badge, and a positive count
                   // shows that number.
                   val cartCount = CartStore.getInstance().loadCart(this@MainActivity)?.count ?: 0
                   if (cartCount > 0) {
                       this.number = cartCount
                   } else {
                       bottomNavigationView.removeBadge(baseMenuItem!!.itemId)
                   }
           }
    }
}
