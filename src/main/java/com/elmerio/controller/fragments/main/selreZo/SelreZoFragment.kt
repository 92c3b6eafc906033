/*
 * Runs the home shopping screen, which shows one of three things: a list of home page sections, a
 * paged product grid or an embedded brands fragment. The inflated layout, the adapters and the
 * load state are kept in SelreZoViewModel, so they outlive the fragment's view. onViewCreated
 * connects adapter callbacks to handler objects, and those handlers call back into this fragment's
 * public methods. Tab switches and navigation requests arrive as broadcasts with action
 * navigationEvents, which are heard only between onStart and onStop. Product loads go through
 * loadFeed, which either starts a fresh request or asks the view model for the next page.
 */
package com.elmerio.controller.fragments.main.selreZo

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.commit
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.stream.JsonReader
import com.elmerio.appTool.layoutsManager.PreCachingLayoutManager
import com.elmerio.controller.fragments.BaseFragment
import com.elmerio.controller.fragments.sub.brands.BrandsFragment
import com.elmerio.controller.fragments.sub.productsCategory.ProductsCategoryFragment
import com.elmerio.controller.fragments.sub.productsCategory.views.SortingView
import com.elmerio.mokabalalwancom.R
import com.elmerio.model.ResponseListModel
import com.elmerio.model.enums.FragmentFunctionType
import com.elmerio.view.emptyStateView.EmptyStateView
import com.elmerio.view.tapView.TabView
import app.selrezo.observers.SelreZoScrollListener
import app.selrezo.observers.SelreZoResponseHandler
import app.selrezo.observers.ProductClickHandler
import app.selrezo.observers.ShowAllHandler
import app.selrezo.observers.ItemIdHandler
import app.selrezo.observers.WishlistToggleHandler
import app.selrezo.observers.AddToCartHandler
import app.selrezo.observers.RefreshHandler
import app.selrezo.observers.ProductsLayoutSetter
import app.selrezo.observers.SortButtonClickListener
import app.selrezo.observers.ProductDetailsObserver
import app.util.isHidden
import app.util.getSizeInDP
import app.util.isTablet
import app.util.isGuestMode
import app.util.navigateToBrandsFragment
import app.util.navigateToPageInfoFragment
import app.util.navigateToProductsCategoryFragment
import app.util.navigateToRatingFragment
import app.util.dispatchFragmentFunction
import app.util.castOrNull
import app.auth2.AnalyticsEvents
import app.repo.MainAPIsRequests
import app.prefs.AdsStore
import app.prefs.Orientation
import ui.decoration.SpacingDecoration
import ui.decoration.LastItemBottomDecoration
import ui.decoration.TrailingBottomDecoration
import unnamed.SelreZoCallback
import unnamed.SelreZoToggleCallback
import unnamed.SelreZoActionCallback
import unnamed.SelreZoProductLambda
import java.io.StringReader

class SelreZoFragment : BaseFragment() {
    companion object {
        /**
         * Zero is used as the home tab position, the default for missing int and long extras, the
         * first sorting tab and a selector argument for the callback objects; defaultIndex + 1
         * gives page 1 and the second sorting tab.
         */
        const val defaultIndex = 0
    }

    /**
     * Starts as a two-column vertical grid; onViewCreated replaces it, with three columns on
     * tablets, when it attaches it to the product list.
     */
    internal var gridLayoutManager = StaggeredGridLayoutManager(2, RecyclerView.VERTICAL)

    /**
     * ViewModelProvider is called only on first access, and it returns the same view model
     * instance across configuration changes, so cached views and adapters carry over.
     */
    private val viewModelLazy = lazy {
        ViewModelProvider(this).get(SelreZoViewModel::class.java)
    }

    internal val viewModel: SelreZoViewModel
        get() = viewModelLazy.value

    /**
     * Handles two kinds of intent: tab switches flagged with is_from_ass_bar, and navigation
     * requests named by actionName.
     */
    private val navigationReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.getBooleanExtra("is_from_ass_bar", false)) {
                // Every tab switch resets paging to page 1 (defaultIndex + 1) before anything is
                // loaded.
                viewModel.pagination.currentPage = defaultIndex + 1
                // Tap position 0 returns to the home content without loading. When isProductFeed
                // is true the product list is shown; when it is false or null the section list is
                // shown.
                if (intent.getIntExtra("tap_position", defaultIndex) == defaultIndex) {
                    // Clearing isRefreshing makes a later loadFeed call page through
                    // viewModel.loadProducts instead of starting a new request.
                    viewModel.isRefreshing = false
                    view?.findViewById<FrameLayout>(R.id.brand_container)?.isHidden(true)
                    view?.findViewById<EmptyStateView>(R.id.shopping_feed_empty_state)
                        ?.isHidden(true)
                    if (viewModel.isProductFeed == true) {
                        view?.findViewById<LinearLayout>(R.id.products_container)
                            ?.isHidden(false)
                        view?.findViewById<RecyclerView>(R.id.rv_home_page)
                            ?.isHidden(true)
                        view?.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh)?.isEnabled =
                            true
                    } else {
                        view?.findViewById<LinearLayout>(R.id.products_container)
                            ?.isHidden(true)
                        view?.findViewById<RecyclerView>(R.id.rv_home_page)
                            ?.isHidden(false)
                        view?.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh)?.isEnabled =
                            true
                    }
                } else {
                    // Any other tab supplies its filter in item_id, and a missing extra becomes an
                    // empty filter. The literal "brands" shows the brands fragment instead of
                    // loading products.
                    viewModel.query = intent.getStringExtra("item_id") ?: ""
                    if (viewModel.query != "brands") {
                        // The saved list_type preference is read as JSON into an Orientation. A
                        // null result counts as Vertical.
                        val listType = context.getSharedPreferences(
                            "${context.packageName}_preferences", Context.MODE_PRIVATE
                        ).getString("list_type", "") ?: ""
                        val reader = JsonReader(StringReader(listType))
                        // Lenient parsing accepts stored text that strict JSON rules would reject.
                        reader.isLenient = true
                        val orderNavigation: Orientation? =
                            Gson().fromJson(reader, Orientation::class.java)

                        // Vertical selects sorting tab 0 and any other orientation selects tab 1,
                        // so the sorting view matches the saved layout.
                        if ((orderNavigation ?: Orientation.Vertical) == Orientation.Vertical) {
                            view?.findViewById<SortingView>(R.id.sorting_container)
                                ?.selectTab(defaultIndex)
                        } else {
                            view?.findViewById<SortingView>(R.id.sorting_container)
                                ?.selectTab(defaultIndex + 1)
                        }
                        // Set before loadFeed so that it issues a fresh request for the new filter
                        // rather than paging the previous one.
                        viewModel.isRefreshing = true

                        view?.findViewById<LinearLayout>(R.id.products_container)
                            ?.isHidden(false)
                        view?.findViewById<FrameLayout>(R.id.brand_container)
                            ?.isHidden(true)
                        view?.findViewById<RecyclerView>(R.id.rv_home_page)
                            ?.isHidden(true)
                        view?.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh)?.isEnabled =
                            true

                        loadFeed(
                            viewModel.pagination.currentPage,
                            viewModel.query,
                            viewModel.searchQuery
                        )
                    } else {
                        // The brands fragment is added only once. Later visits to the brands tab
                        // reuse the child already in the container.
                        if (childFragmentManager.findFragmentById(R.id.brand_container) == null) {
                            val fragment = BrandsFragment()
                            childFragmentManager.commit {
                                replace(R.id.brand_container, fragment)
                            }
                        }
                        // Pull to refresh is disabled only on the brands tab; both other branches
                        // turn it back on.
                        view?.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh)?.isEnabled =
                            false
                        view?.findViewById<LinearLayout>(R.id.products_container)
                            ?.isHidden(true)
                        view?.findViewById<FrameLayout>(R.id.brand_container)
                            ?.isHidden(false)
                        view?.findViewById<RecyclerView>(R.id.rv_home_page)
                            ?.isHidden(true)
                    }
                }
            } else {
                // A missing or unrecognised actionName matches no branch, so nothing happens.
                when (intent.getStringExtra("actionName").orEmpty()) {
                    "wish_list" -> {
                        // Each navigation target receives its screen title under the_title.
                        findNavController().navigate(
                            R.id.action_global_favoritesListFragment, bundleOf(
                                "the_title" to getString(R.string.my_wishes)
                            )
                        )
                    }

                    "profile" -> {
                        findNavController().navigate(
                            R.id.action_global_profileFragment, bundleOf(
                                "the_title" to getString(R.string.personal_profile)
                            )
                        )
                    }

                    "orders" -> {
                        findNavController().navigate(
                            R.id.action_global_ordersListFragment, bundleOf(
                                "the_title" to getString(R.string.orders_list_title)
                            )
                        )
                    }

                    "brands" -> {
                        this@SelreZoFragment.navigateToBrandsFragment(
                            bundleOf(
                                "the_title" to getString(R.string.brands_title)
                            )
                        )
                    }

                    "rating" -> {
                        navigateToRatingFragment(
                            bundleOf(
                                "the_title" to getString(R.string.title_store_rating)
                            )
                        )
                    }

                    "pageInfo" -> {
                        // A missing page_id is read as 0 and passed on as the string "0".
                        openPageInfo(
                            intent.getLongExtra(
                                "page_id", defaultIndex.toLong()
                            ).toString()
                        )
                    }

                    "productsCategory" -> {
                        // item_id takes precedence and also logs a category display event.
                        // search_keyword is used only when item_id is absent, and if both are
                        // missing nothing happens.
                        if (intent.getStringExtra("item_id") != null) {
                            intent.getStringExtra("item_id")?.let { categoryId ->
                                AnalyticsEvents.logDisplayCategory(categoryId, "menu_slide_screen")
                                this@SelreZoFragment.navigateToProductsCategoryFragment(
                                    ProductsCategoryFragment.buildArguments(
                                        itemId = categoryId,
                                        context = context
                                    )
                                )
                            }
                        } else {
                            intent.getStringExtra("search_keyword")?.let {
                                this@SelreZoFragment.navigateToProductsCategoryFragment(
                                    ProductsCategoryFragment.buildArguments(
                                        title = context.getString(R.string.search_about, it),
                                        context = context,
                                        searchKeyword = it
                                    )
                                )
                            }
                        }
                    }

                    "productDetails" -> {
                        // A missing product_id requests details for id 0.
                        showProductDetails(
                            intent.getLongExtra(
                                "product_id", defaultIndex.toLong()
                            )
                        )
                    }
                }
            }
        }
    }

    /**
     * Does nothing while the fragment has no context. Otherwise it passes 3, the product id and 1
     * to the view model, with results tied to the view lifecycle.
     */
    fun addToCart(productId: Long) {
        context?.let { theContext ->
            viewModel.addToCart(3, productId, 1, theContext, viewLifecycleOwner)
        }
    }

    fun showProductDetails(productId: Long) {
        // viewLifecycleOwner throws when no view exists, so this is only usable between
        // onCreateView and onDestroyView. The receiver calls it only while started, which falls
        // inside that window.
        MainAPIsRequests().makeRequest(0, productId)
            .observe(viewLifecycleOwner, ProductDetailsObserver(this))
    }

    fun openPageInfo(pageId: String) {
        val bundle = Bundle()
        bundle.putString("the_title", "\u0635\u0641\u062d\u0647 \u062a\u0639\u0631\u064a\u0641\u064a\u0629")
        bundle.putString("page_id", pageId)
        navigateToPageInfoFragment(bundle)
    }

    /**
     * true selects the added-to-favourites message and false selects the removed one; the listener
     * shows it as a success toast.
     */
    fun showFavoriteToast(status: Boolean) {
        val message = getString(
            if (status) R.string.success_add_to_favorite else R.string.success_remove_from_favorite
        )
        listener?.onFunctionCall(FragmentFunctionType.ShowElmerioSuccessToast, message)
    }

    /**
     * Guests cannot change the wishlist: they see a login failure toast and the auth activity is
     * opened. For signed-in users, loadSection is called with 12 to add or 13 to remove.
     */
    fun toggleWishlist(productId: Long, isAdd: Boolean) {
        context?.let { theContext ->
            if (!theContext.isGuestMode()) {
                viewModel.loadSection(if (isAdd) 12 else 13, productId, viewLifecycleOwner)
            } else {
                listener?.onFunctionCall(
                    FragmentFunctionType.ShowElmerioFailedToast, getString(R.string.please_login)
                )
                listener?.dispatchFragmentFunction(FragmentFunctionType.OpenAuthActivity)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // The inflated root is kept in the view model and returned again on later calls, so the
        // same view tree, with its adapters, decorations and listeners, outlives this fragment's
        // view lifecycle; a configuration change releases it.
        if (viewModel.headerView == null) {
            viewModel.headerView =
                inflater.inflate(R.layout.fragment_shopping_feed, container, false)
        }
        return viewModel.headerView
    }

    /**
     * On a configuration change, the view-model adapters are detached from the old lists and the
     * cached root is dropped. onCreateView then inflates a new tree, and onViewCreated attaches
     * the adapters to it. Any other view destruction keeps the root for reuse.
     */
    override fun onDestroyView() {
        // Mirrors the SetUpActionBar true sent from onStart.
        listener?.onFunctionCall(FragmentFunctionType.SetUpActionBar, false)
        if (activity?.isChangingConfigurations == true) {
            view?.findViewById<RecyclerView>(R.id.rv_home_page)?.adapter = null
            view?.findViewById<RecyclerView>(R.id.rv_products)?.adapter = null
            viewModel.headerView = null
        }
        super.onDestroyView()
    }

    override fun onStart() {
        context?.let {
            // Shows each stored ad whose pages include all or home, unless its closeIn list
            // contains home. Each matching ad is tagged with home as its current page before being
            // passed to the listener.
            AdsStore.getInstance().loadAds(it).forEach { model ->
                if ((model.pages?.contains("all") == true || model.pages?.contains("home") == true) &&
                    !model.closeIn.contains("home")
                ) {
                    model.currentPage = "home"
                    listener?.onFunctionCall(FragmentFunctionType.ShowAd, model)
                }
            }
        }

        context?.let {
            // Paired with the unregister call in onStop, so broadcasts are handled only while the
            // fragment is started. RECEIVER_NOT_EXPORTED keeps out broadcasts sent by other apps.
            it.registerReceiver(
                navigationReceiver,
                IntentFilter("navigationEvents"),
                Context.RECEIVER_NOT_EXPORTED
            )
        }
        listener?.onFunctionCall(
            FragmentFunctionType.SetUpActionBar, true
        )
        listener?.dispatchFragmentFunction(FragmentFunctionType.SetLogo)
        super.onStart()
    }

    override fun onStop() {
        // Must match the registration made in onStart, because unregistering a receiver that is
        // not registered throws IllegalArgumentException.
        context?.unregisterReceiver(navigationReceiver)
        listener?.dispatchFragmentFunction(FragmentFunctionType.HideAd)
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The cached data and the first load run only while isProductFeed is still null. The
        // view wiring below runs for every new view.
        val isFirstLoad = viewModel.isProductFeed == null
        if (isFirstLoad) {
            // Cached home page sections are stored as JSON objects joined by a separator
            val gson = Gson()
            // Each piece is parsed with Gson. An empty preference splits into no pieces, so the
            // view model receives an empty list. If castOrNull yields null, a new empty ArrayList
            // is passed instead.
            viewModel.onDataLoaded(
                ResponseListModel(
                    listOf(
                        *TextUtils.split(
                            view.context.getSharedPreferences(
                                "${view.context.packageName}_preferences", Context.MODE_PRIVATE
                            ).getString("home_page_api", ""), "\u201a\u2017\u201a"
                        )
                    ).toMutableList()
                        .map { gson.fromJson(it, JsonObject::class.java) }
                        .castOrNull<ArrayList<JsonObject>>() ?: ArrayList()
                )
            )
        }
            // Decorations, layout manager, adapter and scroll listener are added only when the
            // list has no decorations yet. This keeps a root reused from onCreateView from being
            // wired twice.
            requireView().findViewById<RecyclerView>(R.id.rv_products)?.let { recyclerProduct ->
                if (recyclerProduct.itemDecorationCount == 0) {
                    recyclerProduct.addItemDecoration(
                        SpacingDecoration(
                            intArrayOf(
                                0,
                                recyclerProduct.getSizeInDP(8f),
                                recyclerProduct.getSizeInDP(6f),
                                recyclerProduct.getSizeInDP(6f)
                            )
                        )
                    )
                    recyclerProduct.addItemDecoration(
                        TrailingBottomDecoration(
                            recyclerProduct.getSizeInDP(8f)
                        )
                    )
                    // Three columns on tablets and two otherwise. The scroll listener below is
                    // built with this same manager instance.
                    gridLayoutManager =
                        StaggeredGridLayoutManager(
                            if (recyclerProduct.context.isTablet()) 3 else 2, RecyclerView.VERTICAL
                        )
                    recyclerProduct.layoutManager = gridLayoutManager
                    recyclerProduct.adapter = viewModel.productAdapter
                    recyclerProduct.addOnScrollListener(
                        SelreZoScrollListener(
                            this, gridLayoutManager, 20
                        )
                    )
                }
            }
            requireView().findViewById<TabView>(R.id.tab_view)
                ?.argTabItemClick = ProductsLayoutSetter(this)

            requireView().findViewById<ConstraintLayout>(R.id.sorting_view)
                ?.setOnClickListener(SortButtonClickListener(this))

            requireView().findViewById<RecyclerView>(R.id.rv_home_page)?.let { recyclerView ->
                if (recyclerView.itemDecorationCount == 0) {
                    // Up to 60 off-screen section views are kept for reuse before they are
                    // recycled.
                    recyclerView.layoutManager = PreCachingLayoutManager(recyclerView.context)
                    recyclerView.setItemViewCacheSize(60)
                    recyclerView.adapter = viewModel.sectionAdapter

                    // The same decoration-count guard applies here, so reused section lists keep a
                    // single set of spacing decorations.
                    recyclerView.addItemDecoration(
                        SpacingDecoration(
                            intArrayOf(recyclerView.getSizeInDP(4f), 0, 0, 0)
                        )
                    )
                    recyclerView.addItemDecoration(
                        LastItemBottomDecoration(
                            recyclerView.getSizeInDP(16f)
                        )
                    )
                }
            }

            // Callbacks are reassigned on every view creation. The adapters live in the view model
            // and outlive the fragment, and each handler holds the current fragment instance. The
            // three SelreZoActionCallback instances differ only in the 0, 1 or 2 passed with the
            // fragment.
            viewModel.sectionAdapter.onProductClick = ProductClickHandler(this)
            viewModel.sectionAdapter.onBannerClick = SelreZoActionCallback(defaultIndex, this)
            viewModel.sectionAdapter.onCategoryClick = ShowAllHandler(this)
            viewModel.sectionAdapter.onCollectionClick = SelreZoActionCallback(1, this)
            viewModel.sectionAdapter.onProductIdClick = ItemIdHandler(this)
            viewModel.sectionAdapter.onLikeClick = WishlistToggleHandler(this)
            viewModel.sectionAdapter.onAddToCartClick = AddToCartHandler(this)
            viewModel.sectionAdapter.onUrlClick = SelreZoActionCallback(2, this)

            // Pull to refresh goes through RefreshHandler, which receives this fragment.
            requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh)?.setOnRefreshListener(
                RefreshHandler(this)
            )

            // The product adapter and the grid adapter share the SelreZo callback classes, and the
            // first argument tells them apart: 0 or 1 for each pair.
            viewModel.productAdapter.onProductClickListener = SelreZoProductLambda(defaultIndex, this)
            viewModel.gridAdapter.onProductClick = SelreZoProductLambda(1, this)
            viewModel.gridAdapter.onAddToCartClick = SelreZoCallback(defaultIndex, this)
            viewModel.productAdapter.onAddToCartClickListener = SelreZoCallback(1, this)
            viewModel.gridAdapter.onLikeClick = SelreZoToggleCallback(defaultIndex, this)
            viewModel.productAdapter.onBtnLikeClickListener = SelreZoToggleCallback(1, this)

            // Assigned before the first loadFeed, so the response handler is in place when results
            // arrive.
            viewModel.onResponse = SelreZoResponseHandler(this)

            // Only the first view creation fetches data. Later ones show what the view model
            // already holds.
            if (isFirstLoad) {
                loadFeed(viewModel.pagination.currentPage, viewModel.query, viewModel.searchQuery)
            }
    }

    /**
     * When isRefreshing is set, the previous response loses its observer and a new request is
     * made, with code 9 for the "offers" filter and 8 for any other. The page comes from
     * viewModel.pagination.currentPage. Removing the observer first keeps results from the older
     * request away from responseObserver. When isRefreshing is not set, the view model loads the
     * given page.
     */
    fun loadFeed(page: Int, filter: String, searchQuery: String?) {
        if (viewModel.isRefreshing) {
            viewModel.response?.removeObserver(viewModel.responseObserver)
            viewModel.response = MainAPIsRequests().makeRequest(
                if (filter == "offers") 9 else 8,
                categoryId = filter,
                page = viewModel.pagination.currentPage,
                searchQuery = searchQuery
            )
            viewModel.response?.observe(viewLifecycleOwner, viewModel.responseObserver)
        } else {
            viewModel.loadProducts(page, viewLifecycleOwner)
        }
    }

}
