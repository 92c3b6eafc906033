/*
 * Lists the store's categories. A copy cached in prefs is shown at once, and then the view model
 * fetches a fresh list, whose responses go to a CategoriesResponseHandler built with this
 * fragment. prepareCategories moves the offers entry first, flags categories that have a third
 * level, caches the list and hands it to the adapter. The root view is kept in the view model, so
 * a recreated view skips setup in onViewCreated. Between onStart and onStop a receiver listens for
 * "navigationEvents" broadcasts and opens product, category or page screens.
 */
package com.elmerio.controller.fragments.main.categories

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.auth2.AnalyticsEvents
import app.categories.CategoriesResponseHandler
import app.main.handlers.CategoriesAdapter
import app.prefs.AdsStore
import app.prefs.PrefsWriter
import app.network.Resource
import app.network.ResourceStatus
import app.repo.ProductRequests
import app.util.*
import com.elmerio.controller.fragments.BaseFragment
import com.elmerio.controller.fragments.sub.productsCategory.ProductsCategoryFragment
import com.elmerio.model.ResponseListModel
import com.elmerio.model.ResponseModel
import com.elmerio.model.StoreCategory
import com.elmerio.model.components.ProductDetails
import com.elmerio.model.appArchitecture.enums.ScreenType
import com.elmerio.model.enums.FragmentFunctionType
import com.elmerio.model.singleton.AppSettingsHolder
import com.elmerio.mokabalalwancom.R
import kotlinx.android.synthetic.main.fragment_categories.*
import unnamed.CategoriesSelectionLambda

class CategoriesFragment : BaseFragment(), SwipeRefreshLayout.OnRefreshListener {
    private val viewModel by lazy {
        ViewModelProvider(this)[CategoriesViewModel::class.java]
    }
    val adapter = CategoriesAdapter(false).apply { setHasStableIds(true) }

    /**
     * Changes the given list in place. For example, [a, offers, b] becomes [offers, a, b]. A null
     * list returns without touching the cache or the adapter.
     */
    internal fun prepareCategories(allCategories: ArrayList<StoreCategory>?) {
        allCategories ?: return
        val offers = allCategories.find { it.id == "offers" }
        offers?.let {
            allCategories.remove(it)
            allCategories.add(0, it)
        }

        allCategories.forEach {
            // A category has a third level when any of its items has a non-empty items list. In
            // that case the category and the first such item are both flagged. This code only ever
            // sets hasSubCategories to true and never back to false.
            val subCategory = it.items?.find { sub -> !sub.items.isNullOrEmpty() }

            if (subCategory != null) {
                adapter.hasSubCategories = true
                it.hasThirdLevel = true
                subCategory.hasThirdLevel = true
            }
        }
        // Without a context the list is not cached, but it is still shown.
        context?.let { theContext ->
            PrefsWriter().saveList(theContext, allCategories.castOrNull<ArrayList<StoreCategory>>(), "categories_api")
        }
        adapter.submitList(allCategories)
    }

    private fun openProductDetails(productId: Long) {
        // Only a successful response whose payload is a ProductDetails leads to navigation.
        // Loading and error states are ignored.
        ProductRequests().getProductDetails(0, productId).observe(viewLifecycleOwner) { response ->
            response.doOnSuccess<ProductDetails> { navigateToProductDetailsFragment(it) }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflating once and keeping the view in the view model keeps the list and scroll state
        // when the fragment's view is destroyed and recreated, other than for a configuration change.
        if (viewModel.rootView == null) viewModel.rootView =
            inflater.inflate(R.layout.fragment_categories, container, false)
        // On a reused view, the list, adapter and listeners set in onViewCreated are still in
        // place.
        return viewModel.rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Hides the ad that onStart may have shown for this page.
        listener?.dispatchFragmentFunction(FragmentFunctionType.HideAd)
        // A configuration change recreates the activity, so the kept view is dropped and inflated again.
        if (activity?.isChangingConfigurations == true) viewModel.rootView = null
    }

    override fun onRefresh() {
        // Pull-to-refresh fetches again, and the result reaches the same responseCallback.
        viewModel.loadCategories(this)
    }

    override fun onResume() {
        super.onResume()

        AnalyticsEvents.logScreenView(
            this.javaClass.simpleName,
            "categories_screen"
        )
    }

    override fun onStart() {
        context?.let { context ->
            AdsStore.instance.loadAds(context).forEach {
                // An ad is shown when its pages include "all" or "category" and its closeIn does
                // not include "category". For example, pages ["all"] with an empty closeIn is
                // shown, but the same ad with closeIn ["category"] is skipped.
                if ((it.pages?.contains("all") == true || it.pages?.contains("category") == true) && !it.closeIn.contains(
                        "category"
                    )
                ) {
                    it.currentPage = "category"
                    listener?.onFunctionCall(FragmentFunctionType.ShowAd, it)
                }
            }
        }
        // The receiver is not exported, so only broadcasts from inside the app reach it. It is
        // registered here and unregistered in onStop, keeping the two calls paired.
        context?.registerReceiver(mGotoFragment, IntentFilter("navigationEvents"), Context.RECEIVER_NOT_EXPORTED)
        listener?.onFunctionCall(FragmentFunctionType.SetUpActionBar, false)
        // The title is the text of the tab bar tab of type Category, or null when there is no such
        // tab.
        listener?.onFunctionCall(
            FragmentFunctionType.SetTitle, AppSettingsHolder.singletonAppData.tabBar?.tabs?.find {
                it.type == ScreenType.Category
            }?.text
        )
        super.onStart()
    }

    override fun onStop() {
        context?.unregisterReceiver(mGotoFragment)
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A set layout manager means the kept root view was already set up. Setup, the cache read
        // and the fetch are then all skipped.
        if (rv_categories.layoutManager != null) return
        swipe_refresh.setOnRefreshListener(this)
        rv_categories.run {
            adapter = this@CategoriesFragment.adapter
            layoutManager = LinearLayoutManager(context)
        }

        context?.let { theContext ->
            val list = PrefsWriter.getObjects<StoreCategory>(theContext, "categories_api")
                .castOrNull<ArrayList<StoreCategory>>()
            // With no cached list an empty one is shown until the fetch answers.
            prepareCategories(list ?: arrayListOf())

            viewModel.loadCategories(this)
        }

        // loadCategories observes with the fragment as owner, and LiveData delivers only once that
        // owner is started. The callback assigned here, after the call, is therefore in place for
        // the first response.
        viewModel.responseCallback = CategoriesResponseHandler(this)
        adapter.onItemClick = CategoriesSelectionLambda(1, this)
        adapter.onSecondaryClick = CategoriesSelectionLambda(0, this)
        // Selecting a category opens the products screen for that category's id.
        adapter.onItemSelect = { category ->
            this.navigateToProductsCategoryFragment(
                ProductsCategoryFragment.ArgsBuilder.buildArguments(
                    itemId = category.id,
                    context = requireContext()
                )
            )
        }
    }

    private val mGotoFragment: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Unknown or missing action names do nothing.
            when (intent.getStringExtra("actionName")) {
                "productDetails" -> {
                    // A missing product_id gives 0.
                    openProductDetails(intent.getLongExtra("product_id", 0L))
                }
                "productsCategory" -> {
                    // A missing item_id ends onReceive without logging or navigating.
                    val id =
                        intent.getStringExtra("item_id")
                            ?: return
                    AnalyticsEvents.logDisplayCategory(
                        id.toString(),
                        "categories_screen"
                    )
                    this@CategoriesFragment.navigateToProductsCategoryFragment(
                        ProductsCategoryFragment.ArgsBuilder.buildArguments(
                            itemId = id,
                            context = context
                        )
                    )
                }
                "pageInfo" -> {
                    // The page id arrives as a long and is passed on as a string, so a missing
                    // page_id becomes "0".
                    val pageId = intent.getLongExtra("page_id", 0L).toString()
                    val title = getString(R.string.page_info_title)
                    this@CategoriesFragment.navigateToPageInfoFragment(
                        Bundle().apply {
                            putString(
                                "the_title",
                                title
                            )
                            putString(
                                "page_id",
                                pageId
                            )
                        })
                }
            }
        }
    }
}

/**
 * Runs block with the payload of a successful response (the data of its ResponseModel or
 * ResponseListModel) when that payload is a T; loading, error and done states do nothing.
 */
private inline fun <reified T> Resource<*>.doOnSuccess(block: (T) -> Unit) {
    if (status != ResourceStatus.SUCCESS) return
    val payload = when (val body = data) {
        is ResponseModel<*> -> body.data
        is ResponseListModel<*> -> body.data
        else -> body
    }
    (payload as? T)?.let(block)
}
