/*
 * Shows a restaurant menu as category tabs over a pager, with a branch header, a cart bar and a
 * product-details bottom sheet. On view creation it first builds the pager from categories cached
 * in preferences, then requests fresh ones; CategoriesObserver caches the reordered result and
 * builds the pager only if none was built yet. Pages report their products through the
 * activity-scoped SharedViewModel into productsByPosition, which is also handed to the pager
 * adapter. Product details arrive from the result launcher, the companion helper or the view
 * model, and all of them end in onPrepareProductDetails, which caches the details and opens the
 * sheet.
 */
package com.elmerio.controller.fragments.restaurant.menu

import app.restaurant.details.BrandCategoryPredicate
import app.restaurant.details.SearchClickListener
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup

import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController

import app.util.GradientDrawableFactory
import app.util.getSizeInDP as dpToPx
import app.util.getSizeInDPAsFloat as dpToPxFloat
import app.util.getSizeInDPAsFloat
import app.util.compatColor as getColorFromRes
import app.util.compatColor
import app.util.isGuestMode as isGuestUser
import app.util.convertToJSONString as toJson
import app.prefs.PrefsWriter
import app.prefs.CartStore
import app.prefs.getObject
import app.prefs.getArrayList
import app.prefs.addArrayList
import app.restaurant.details.MenuRefreshCoroutine
import app.restaurant.details.MenuResponseHandler
import app.util.LayoutSize
import app.util.getCornerRadii as cornerRadiiOf
import app.util.dispatchFragmentFunction
import app.util.lightenColor
import app.util.getAutomateColor
import app.util.getButtonBackgroundColor
import app.network.Resource
import app.network.ResourceStatus
import app.repo.CategoryRequests
import app.common.ui.fragments.restaurant.menu.adapter.MenuPagerAdapter

import com.google.android.material.tabs.TabLayoutMediator
import com.google.gson.Gson
import com.elmerio.controller.activities.BranchesActivity
import com.elmerio.controller.activities.mainRestaurantActivity.MainRestaurantActivity
import com.elmerio.controller.fragments.RestaurantBaseFragment
import com.elmerio.model.BranchRestaurant
import com.elmerio.model.ResponseListModel
import com.elmerio.model.StoreCategory
import com.elmerio.model.components.Product
import com.elmerio.model.components.ProductDetails
import com.elmerio.model.components.ProductsCategory
import com.elmerio.model.enums.FragmentFunctionType
import com.elmerio.model.singleton.AppSettingsHolder
import com.elmerio.mokabalalwancom.R
import com.elmerio.widgets.ElmerioIcons
import com.elmerio.widgets.ElmerioTextView

import kotlinx.android.synthetic.main.fragment_menu.*
import kotlinx.coroutines.launch

class MenuFragment : RestaurantBaseFragment() {
    private var selectedBranch: BranchRestaurant? = null
    /**
     * Scoped to the activity, so other screens of the same activity get this same instance;
     * menuViewModel below is scoped to this fragment alone.
     */
    val sharedViewModel: SharedViewModel by lazy { ViewModelProvider(requireActivity()).get(
        SharedViewModel::class.java) }
    val menuViewModel: MenuViewModel by lazy { ViewModelProvider(this).get(
        MenuViewModel::class.java) }
    /**
     * Kept on the fragment rather than the view, so they survive view recreation; the same
     * instances are passed to MenuPagerAdapter in setupViewPager.
     */
    private val categories = arrayListOf<StoreCategory>()
    /**
     * Filled from sharedViewModel.menuLiveData, keyed by page position; a new emission for a
     * position replaces the earlier products.
     */
    private val productsByPosition = hashMapOf<Int, ProductsCategory>()
    private lateinit var menuPagerAdapter: MenuPagerAdapter

    // instance variables
    private var productDetailsSheet: RestaurantProductDetailsSheetFragment? = null
    private var pendingRefresh: Boolean = false
    var isCartTotalShown: Boolean = false


    // click-listeners
    private class MenuActionClickListener(private val action: Int, private val fragment: MenuFragment) : View.OnClickListener {
        /**
         * Action codes are 0 for the cart screen, 1 for the branches screen and 2 for loading the
         * cart; any other code does nothing.
         */
        override fun onClick(view: View) {
            when (action) {
                0 -> fragment.findNavController().navigate(R.id.action_global_cartFragment, null, null)
                1 -> fragment.activity?.startActivity(Intent(view.context, BranchesActivity::class.java))
                2 -> {
                    if (!view.context.isGuestUser()) {
                        // Signed-in users load the cart with code 1 and the stored cart id, or 0
                        // when no cart is stored; guests get a login toast and the auth screen
                        // instead.
                        fragment.menuViewModel.loadCart(fragment.viewLifecycleOwner, 1, CartStore.getInstance().loadCart(fragment.requireContext())?.cartId ?: 0L)
                    } else {
                        fragment.listener?.onFunctionCall(FragmentFunctionType.ShowElmerioFailedToast, fragment.getString(R.string.please_login))
                        fragment.listener?.onFunctionCall(FragmentFunctionType.OpenAuthActivity, null)
                    }
                }
            }
        }
    }
    

    companion object {
        private const val DEFAULT_CODE = 0

        // Opens the details sheet for the product on the given menu screen.
        fun showProductDetailsSheet(fragment: MenuFragment, data: ProductDetails?) {
            // Delegates straight to onPrepareProductDetails, so null data opens nothing.
            fragment.onPrepareProductDetails(data)
        }
    }

    // Holds the menu screen for code run after a product result.
    class ResultLauncherCallback(val menuFragment: MenuFragment)

    /**
     * Registered in a property initializer so registration happens while the fragment is
     * constructed, before it is created, as the Activity Result API requires.
     */
    val productResultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->

            if (result.resultCode == Activity.RESULT_OK) {
                // Only an OK result that carries a "product" JSON extra is handled; anything else
                // is ignored.
                result.data?.getStringExtra("product")?.let { Gson().fromJson(it, Product::class.java) }?.let { product ->
                    context?.let {
                        // Looks for details cached under "product_details_api" plus the product
                        // id, the prefix onPrepareProductDetails saves under.
                        val productDetails = PrefsWriter.getObject(it, "product_details_api" + product.id!!.toLong(), ProductDetails::class.java)
                        // On a cache miss the view model fetches the details; on a hit the sheet
                        // opens at once from the cached copy.
                        if (productDetails == null) {
                            menuViewModel.getProductDetailsInfo(
                                DEFAULT_CODE,
                                product.id?.toLong() ?: 0L,
                                viewLifecycleOwner
                            )
                        } else lifecycleScope.launch {
                            onPrepareProductDetails(productDetails)
                        }
                    }
                }
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Add Menu Layout
        setHasOptionsMenu(true)

    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.profile_menu, menu)
        super.onCreateOptionsMenu(menu, inflater)
        context?.let {
            // Replaces the menu_save item's view with an icon whose clicks go to
            // SearchClickListener.
            menu.findItem(R.id.menu_save).actionView =
                ElmerioIcons(it, null).apply {
                    text = "\uEF09"
                    gravity = Gravity.CENTER
                    val padding = dpToPx(16f)
                    textSize = 18f
                    setTextColor(AppSettingsHolder.instance.iconColor)
                    setPadding(padding, 0, padding, 0)
                    layoutParams = ViewGroup.LayoutParams(LayoutSize.WRAP.value, LayoutSize.FILL.value)
                    setOnClickListener(SearchClickListener(this@MenuFragment))
                }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        return inflater.inflate(R.layout.fragment_menu, container, false)
    }

    override fun onStart() {
        super.onStart()
        // Paired with onStop, which passes false, so the action bar setup is turned on only while
        // the fragment is started.
        listener?.onFunctionCall(FragmentFunctionType.SetUpActionBar, true)
        listener?.let { dispatchFragmentFunction(it, FragmentFunctionType.SetLogo) }
    }

    override fun onStop() {
        super.onStop()
        listener?.onFunctionCall(FragmentFunctionType.SetUpActionBar, false)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // After a view recreation the kept categories are reused and no request is made.
        if (categories.isEmpty()) {
            // The cached list is shown at once; loadCategories still runs, but since categories is
            // no longer empty its result only refreshes the cache for the next time.
            categories.addAll(PrefsWriter.getArrayList(requireContext(), "categories_api", StoreCategory::class.java) ?: arrayListOf())
            if (categories.isNotEmpty()) setupViewPager()
            loadCategories()
        } else setupViewPager()
        selectedBranch = context?.let { PrefsWriter.getObject(it, "get_current_branch", BranchRestaurant::class.java) }
        pendingRefresh = false
        // Hands the view model this fragment's callbacks, replacing any set by an earlier view.
        menuViewModel.onPrepareProductDetailsListener = ::onPrepareProductDetails
        menuViewModel.resultCallback = MenuResponseHandler(this)

        fetchCartDetails()
        // lifecycleScope runs this block on the main thread, so views can be styled here.
        lifecycleScope.launch {
            // total view
            view_restaurant_total.apply {
                background = GradientDrawableFactory.createGradient(
                    solidColor = compatColor(R.color.white),
                    strokeWidth = dpToPx(1f),
                    strokeColor = getColorFromRes(R.color.transparent_background)
                ).apply {
                    val radius = dpToPxFloat(16f)
                    cornerRadii = cornerRadiiOf(radius, radius, 0f, 0f)
                }
            }

            tv_change_branch.apply {
                background = GradientDrawableFactory.createGradient(corner = getSizeInDPAsFloat(8f), solidColor = lightenColor(getAutomateColor()))
                // Alpha is on the 0 to 255 scale, so 50 leaves the background mostly transparent.
                background.alpha = 50
                setOnClickListener(MenuActionClickListener(1, this@MenuFragment))
            }

            // isRestaurant picks both the icon and the string, receipt or delivery; a branch with
            // a null name leaves the header untouched.
            selectedBranch?.let {
                it.name?.let { branchName ->
                    val isRestaurant = selectedBranch!!.isRestaurant
                    if (isRestaurant) {
                        tv_branch_name.setIcon("\uE95F")
                        tv_branch_name.setTitle(
                            getString(
                                R.string.receipt,
                                branchName
                            )
                        )
                    } else {
                        tv_branch_name.setIcon("\uEF32")
                        tv_branch_name.setTitle(
                            getString(
                                R.string.delivery,
                                branchName
                            )
                        )
                    }
                }
            } ?: kotlin.run {
                // With no stored branch, the branches screen is opened as a first run and the
                // current activity's task is closed.
                val intent = Intent(requireContext(), BranchesActivity::class.java)
                intent.putExtra("is_first_time", true)
                startActivity(intent)
                (context as? MainRestaurantActivity)?.finishAffinity()
                (context as? MainRestaurantActivity)?.finish()
            }

            branch_details.background = GradientDrawableFactory.createGradient(solidColor = getAutomateColor())

            btn_send_order.apply {
                background = GradientDrawableFactory.createGradient(corner = getSizeInDPAsFloat(8f), solidColor = getAutomateColor())
                setOnClickListener(MenuActionClickListener(2, this@MenuFragment))
            }

            sharedViewModel.menuLiveData.observe(
                viewLifecycleOwner,
                Observer { sharedMenuViewModel ->
                    productsByPosition[sharedMenuViewModel.position] = sharedMenuViewModel.products
                })

            // Every emission reloads the cart, whatever value it carries.
            sharedViewModel.loadingLiveData.observe(
                viewLifecycleOwner,
                Observer { fetchCartDetails() })

            // A 180dp corner radius makes the cart icon background fully round at its size.
            iv_show_cart.background = GradientDrawableFactory.createGradient(
                corner = iv_show_cart.getSizeInDPAsFloat(180f),
                solidColor = iv_show_cart.compatColor(R.color.lighter_border2)
            )

            cart_container.setOnClickListener(MenuActionClickListener(0, this@MenuFragment))
        }
    }

    private fun setupViewPager() {
        // setupViewPager needs the view to exist and categories to be filled, because the tab
        // callback indexes categories by position.
        tab_layout.setSelectedTabIndicatorColor(getButtonBackgroundColor())
        tab_layout.setTabTextColors(tab_layout.compatColor(R.color.default_text_color), getButtonBackgroundColor())
        menuPagerAdapter = MenuPagerAdapter(this@MenuFragment, categories, productsByPosition)
        view_pager.adapter = menuPagerAdapter
        // Keeps two pages on each side of the current one alive, so their products stay reported
        // in productsByPosition.
        view_pager.offscreenPageLimit = 2
        view_pager.isSaveEnabled = true
        // A category with a null name gets a plain tab with no custom view.
        TabLayoutMediator(tab_layout, view_pager) { tab, position ->
            categories[position].name?.let { storeCategoryName ->
                tab.customView = ElmerioTextView(tab.view.context, null).apply {
                    val padding = dpToPx(5f)
                    setTextColor(getColorFromRes(R.color.default_text_color))
                    gravity = Gravity.CENTER
                    text = storeCategoryName
                    setMaxLines(1)
                    ellipsize = TextUtils.TruncateAt.END
                    setPadding(padding, 0, padding, 0)
                    layoutParams = ViewGroup.LayoutParams(LayoutSize.WRAP.value, LayoutSize.FILL.value)
                }
            }
        }.attach()
    }

    fun loadCategories() {
        // Skipped when the fragment is not attached; the observer is bound to the view lifecycle,
        // so it stops with the view.
        context?.let { theContext ->
            CategoryRequests().makeRequest(1).observe(viewLifecycleOwner,
                CategoriesObserver(
                    theContext,
                    this
                )
            )
        }
    }

    class CategoriesObserver(private val context: Context, val fragment: MenuFragment) :
        Observer<Resource<*>> {
        override fun onChanged(t: Resource<*>) {
            when (t.status) {
                ResourceStatus.SUCCESS -> {
                    // If the data is not a ResponseListModel the list is empty, and that empty
                    // list is still saved below.
                    val tempCategories = (t.data as? ResponseListModel<StoreCategory>)?.data ?: arrayListOf()
                    // Drops every category that BrandCategoryPredicate matches.
                    tempCategories.removeAll(BrandCategoryPredicate)

                    // keep the offers category first
                    for (storeCategory in tempCategories) {
                        if (storeCategory.id == "offers") {
                            tempCategories.remove(storeCategory)
                            tempCategories.add(0, storeCategory)
                            break
                        }
                    }
                    // Ids that do not parse as integers map to null, which compareBy orders before
                    // numbers; the sort is stable, so for ids "offers", "3", "1" the result is
                    // "offers", "1", "3".
                    tempCategories.sortWith(compareBy<StoreCategory> { storeCategory ->
                        (storeCategory.id).toString().toIntOrNull()
                    })
                    PrefsWriter().addArrayList(context, tempCategories, "categories_api")

                    // Only fills an empty screen; a pager built from the cache is left as it is.
                    if (fragment.categories.isEmpty()) {
                        fragment.categories.addAll(tempCategories)
                        fragment.setupViewPager()
                    }
                }
                // On error the observer is handed to MenuRefreshCoroutine inside the fragment's
                // lifecycle scope; loading states fall to the empty branch.
                ResourceStatus.ERROR -> fragment.lifecycleScope.launch {
                    MenuRefreshCoroutine(this@CategoriesObserver)()
                }
                else -> {}
            }
        }
    }

    /**
     * Loads with code 4 and the stored cart id, or 0 without one; it uses the fragment, not its
     * view, as lifecycle owner, and it runs on view creation and on each loadingLiveData emission.
     */
    fun fetchCartDetails() {
        menuViewModel.loadCart(this, 4,
            CartStore.getInstance().loadCart(requireContext())?.cartId ?: 0L)
    }

    // caches the product details and opens them in the details sheet
    fun onPrepareProductDetails(data: ProductDetails?) {
        // Null data or a missing fragment manager does nothing; otherwise a new sheet replaces the
        // field, the details go to it as JSON, and they are also saved under "product_details_api"
        // plus their id before the sheet is shown.
        if (data != null) {
            fragmentManager?.let { manager ->
                productDetailsSheet = RestaurantProductDetailsSheetFragment().apply {
                    arguments = Bundle().apply {
                        putBoolean("is_from_product_details", true)
                        putString("product_details", data.toJson())
                    }
                }
                PrefsWriter().saveObject(requireContext(), data, "product_details_api" + data.id!!)
                productDetailsSheet?.show(manager, "RestaurantProductDetailsSheetFragment")
            }
        }
    }
}
