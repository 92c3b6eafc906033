/*
 * Shows a paged product list for a category, brand, search, tag, offers or show-all section, in
 * either a staggered grid or a linear list. Arguments written by buildArguments are read lazily.
 * loadProducts turns them into a kind code plus filters for the view model. The view model holds
 * the cached root view, both adapters, the pagination and the loading flag. onViewCreated wires
 * refresh, sort, tab and adapter callbacks; scroll listeners bump the shared pagination page and
 * call loadProducts again, and choosing a sort restarts with a fresh Pagination.
 */
package com.elmerio.controller.fragments.sub.productsCategory

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.auth2.AnalyticsEvents
import app.auth2.StaggeredPaginationScrollListener
import app.prefs.Orientation
import app.products.category.adapter.CategoryResponseHandler
import app.products.category.adapter.EndlessScrollListener
import app.products.category.adapter.SwipeRefreshListener
import app.util.getSizeInDP
import app.util.isTablet
import app.util.isHidden
import com.google.gson.Gson
import com.google.gson.stream.JsonReader
import com.elmerio.controller.fragments.BaseFragment
import com.elmerio.controller.fragments.sub.productsCategory.views.SortingView
import com.elmerio.model.components.Pagination
import com.elmerio.model.components.ProductsCategory
import com.elmerio.model.enums.FragmentFunctionType
import com.elmerio.mokabalalwancom.R
import com.elmerio.view.tapView.TabView
import java.io.StringReader
import ui.decoration.SpacingDecoration
import unnamed.ProductClickCallback
import unnamed.ProductFavoriteCallback
import unnamed.ProductsCategoryCallback

class ProductsCategoryFragment() : BaseFragment() {


    /**
     * The view model is scoped to this fragment, so the cached root view, adapters and pagination
     * survive configuration changes.
     */
    val viewModel: ProductsCategoryViewModel by lazy {
        ViewModelProvider(this).get(ProductsCategoryViewModel::class.java)
    }


    val itemId : String? by lazy { arguments?.getString("item_id", null) }
    private val brandId : String? by lazy { arguments?.getString("brand_id", null) }
    private val searchKeyword : String? by lazy { arguments?.getString("search_keyword", null) }
    /**
     * getLong returns 0 for a missing key, so 0 is mapped to null. When buildArguments gets a null
     * tagId it stores nothing, and this reads null rather than 0.
     */
    private val tagId: Long? by lazy { arguments?.getLong("tag_id")?.takeIf { it != 0L } }
    private val showAllType : String? by lazy { arguments?.getString("showAllType", null) }
    /**
     * Holds the last chosen sort id, which later page loads also pass so that paging keeps the
     * sort.
     */
    var sortId : String?= null

    val sortOptions: ArrayList<ProductsCategory.SortOption> = arrayListOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // For the offers section the query becomes the localized special offers title. Any
        // non-empty query is then sent to the host as the screen title.
        itemId?.takeIf { it == "offers" }?.let {
            viewModel.query = context?.getString(R.string.special_offers).orEmpty()
        }

        if (viewModel.query.isNotEmpty()){
            listener?.onFunctionCall(FragmentFunctionType.SetTitle, viewModel.query)
        }

    }

    override fun onCreateView(inflater: LayoutInflater,container: ViewGroup?, savedInstanceState: Bundle?): View? = with(viewModel) {

        // The inflated view is kept in the view model and reused, so returning to this fragment
        // keeps the list as it was.
        if (rootView == null){
            rootView = inflater.inflate(R.layout.fragment_products_category, container, false)
        }
        rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // On a configuration change the cached view, built with the old activity's context, is
        // dropped so the next onCreateView inflates a new one.
        if (activity?.isChangingConfigurations == true) viewModel.rootView = null
    }

    override fun onResume() {
        super.onResume()
        AnalyticsEvents.logScreenView("ProductsCategoryFragment",
            "products_category_screen")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Offers and brand lists hide the sort control.
        if (itemId == "offers" || brandId != null) {
            requireView().findViewById<ConstraintLayout>(R.id.sorting_view).isHidden(true)
        }
        val swipeRefreshLayout = requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh)
        swipeRefreshLayout.setOnRefreshListener(SwipeRefreshListener(swipeRefreshLayout, this))

        // A reused root view still has its layout manager, so the first load, the spacing
        // decoration and the grid setup run only on a fresh view. Running them again would stack a
        // second decoration and start another load.
        requireView().findViewById<RecyclerView>(R.id.rv_products)
            .takeIf { it.layoutManager == null }
            ?.run {
                loadProducts(null, viewModel.pagination)
                val spacing = getSizeInDP(6f)
                addItemDecoration(SpacingDecoration(intArrayOf(spacing, spacing, spacing, spacing)))
                setupProductsList()
            }

        // The adapters live in the view model and outlive this fragment, so their callbacks are
        // rebound to the current fragment each time the view is created.
        viewModel.loadMoreAdapter.onProductClickListener = ProductClickCallback(0, this)
        viewModel.productsAdapter.onProductClick = ProductClickCallback(1, this)
        viewModel.loadMoreAdapter.onAddToCartClickListener = ProductFavoriteCallback(0, this)
        viewModel.productsAdapter.onAddToCartClick = ProductFavoriteCallback(1, this)
        viewModel.responseCallback = CategoryResponseHandler(this)
        viewModel.loadMoreAdapter.onBtnLikeClickListener = ProductsCategoryCallback(0, this)
        viewModel.productsAdapter.onLikeClick = ProductsCategoryCallback(1, this)

        // Tab 0 shows the staggered grid with loadMoreAdapter; tab 1 shows a linear list with
        // productsAdapter and an endless scroll listener. Old child views, the layout manager and
        // scroll listeners are cleared first so only one paging listener stays attached.
        requireView().findViewById<TabView>(R.id.tab_view).argTabItemClick = { index ->
            when(index) {
                0 -> setupProductsList()
                1 -> requireView().findViewById<RecyclerView>(R.id.rv_products).run {
                    removeAllViews()
                    layoutManager = null
                    val linearLayoutManager = LinearLayoutManager(context)
                    layoutManager = linearLayoutManager
                    adapter = viewModel.productsAdapter
                    clearOnScrollListeners()
                    addOnScrollListener(
                        EndlessScrollListener(
                            linearLayoutManager,
                            linearLayoutManager,
                            this@ProductsCategoryFragment,
                        )
                    )
                }
            }
        }


        val listTypeSharedPreferences: SharedPreferences =
            PreferenceManager.getDefaultSharedPreferences(requireContext())
        // A missing preference gives an empty string. The lenient reader lets Gson accept a bare
        // stored value, and an empty document parses to null, which is then treated as Vertical.
        val listTypeJson: String = listTypeSharedPreferences.getString("list_type",
            "") ?:""

        val reader = JsonReader(StringReader(listTypeJson))
        reader.isLenient = true

        val savedListType: Orientation? = Gson().fromJson<Orientation>(reader,
            Orientation::class.java)

        // Elvis binds tighter than ==, so this reads as (saved or Vertical) == Vertical. Vertical
        // selects tab 0 and any other orientation selects tab 1.
        if (savedListType?:Orientation.Vertical == Orientation.Vertical){
            requireView().findViewById<SortingView>(R.id.sorting_container)?.selectTab(0)
        }
        else{
            requireView().findViewById<SortingView>(R.id.sorting_container)?.selectTab(1)
        }

        // Picking a sort logs it, stores sortId and loads with a new Pagination instead of the
        // shared viewModel.pagination.
        requireView().findViewById<ConstraintLayout>(R.id.sorting_view).setOnClickListener {
            SortingBottomSheetFragment(sortOptions, {
                AnalyticsEvents.logSortBy("${it.id}",
                    "products_category_screen")
                sortId = it.id
                loadProducts(sortId, Pagination())
            }, sortId).show(requireActivity().supportFragmentManager, "SortOptionsBottomSheetFragment")
        }
    }

    fun loadProducts(sortValue: String?, pagination: Pagination){
        // Branches are checked in order and the first match wins. For example, showAllType
        // latest_products together with an itemId gives 15, while itemId offers with no search,
        // tag or showAllType falls through to 9.
        val kind = when {
            showAllType == "latest_products" -> 15
            showAllType == "most_sales" -> 20
            (itemId != null && itemId != "offers") -> 8
            searchKeyword != null -> 6
            tagId != null -> 17
            else -> { 9 }
        }
        // Missing string filters are passed as empty strings, and a missing tag is passed as
        // sectionId 0.
        viewModel.loadProducts(viewLifecycleOwner, kind, sortValue, brandId.orEmpty(), itemId.orEmpty(),searchKeyword.orEmpty(), pagination = pagination, sectionId = tagId ?: 0)
    }


    fun setupProductsList(){
        requireView().findViewById<RecyclerView>(R.id.rv_products).run {
            removeAllViews()
            layoutManager = null
            // Uses 3 columns on tablets and 2 otherwise.
            val columns = if (context.isTablet()) 3 else 2
            val linearLayoutManager = StaggeredGridLayoutManager(columns, RecyclerView.VERTICAL)
            layoutManager = linearLayoutManager

            adapter = viewModel.loadMoreAdapter
            clearOnScrollListeners()
            addOnScrollListener(
                object : StaggeredPaginationScrollListener(
                    linearLayoutManager,
                    20) {

                    // Paging stops once the pagination has no next value and waits while the view
                    // model reports a load in progress.
                    override fun isLastPage(): Boolean =
                        viewModel.pagination.next == null
                    override fun isLoading(): Boolean =
                        viewModel.isLoading


                    override fun loadMoreItems() {
                        // The flag is set first, so isLoading reports true before the request goes
                        // out. The shared pagination object is changed in place and then passed
                        // on.
                        viewModel.isLoading = true
                        viewModel.pagination.currentPage++
                        loadProducts(sortId, viewModel.pagination)
                    }
                }
            )
        }
    }

    companion object ArgsBuilder {
        fun buildArguments(
            title: String? = null,
            itemId: String? = null,
            searchKeyword: String? = null,
            brandId: String? = null,
            context: Context,
            showAllType: String? = null,
            tagId: Long? = null,
        ): Bundle {

            // Offers and the two show-all types replace any given title with a localized one;
            // otherwise the caller's title is stored, which may be null.
            val theTitle = when {
                itemId == "offers" -> context.getString(R.string.special_offers)
                showAllType == "latest_products" -> context.getString(R.string.latest_products)
                showAllType == "most_sales" -> context.getString(R.string.most_sales)
                else -> title
            }

            return Bundle().apply {
                putString("the_title", theTitle)
                putString("item_id", itemId)
                // Brand id is stored as given, so brandId reads back the caller's value.
                putString("brand_id", brandId)
                putString("search_keyword", searchKeyword)
                putString("showAllType", showAllType)
                // The tag id is written only when given, which pairs with the 0-to-null mapping in
                // tagId.
                tagId?.let { putLong("tag_id", it) }
            }
        }
    }

    /**
     * Sends the add or remove favorite message, chosen by status, to the host listener as a
     * success toast.
     */
    fun showFavoriteToast(status: Boolean) {
        listener?.onFunctionCall(
            FragmentFunctionType.ShowElmerioSuccessToast, getString(if (status) R.string.success_add_to_favorite else R.string.success_remove_from_favorite)
        )
    }
}
