/*
 * Shows a brand's products in a grid with paging. Item clicks, favorite toggles, add-to-cart and
 * request results are each handed to a handler object bound to this fragment. The inflated root
 * view is cached in BrandDetailsViewModel and reused when the fragment view is recreated. Setup
 * runs only while the list has no layout manager, so a reused view is not set up or loaded twice.
 * Results come back through the view model's onResult, which points at BrandResultHandler.
 */
package com.elmerio.controller.fragments.sub.brandDetails

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.brand.AddToCartHandler
import app.brand.BrandPaginationListener
import app.brand.BrandResultHandler
import app.brand.BrandSpanSizeLookup
import app.brand.FavoriteToggleHandler
import app.brand.ProductClickHandler
import app.util.getSizeInDP
import app.util.isTablet
import com.elmerio.controller.fragments.BaseFragment
import com.elmerio.model.components.Brand
import com.elmerio.model.enums.FragmentFunctionType
import com.elmerio.mokabalalwancom.R
import ui.decoration.SpacingDecoration
import app.auth2.AnalyticsEvents

class BrandDetailsFragment : BaseFragment() {

    /**
     * Scoped to this fragment and created on first access.
     */
    val viewModel: BrandDetailsViewModel by lazy {
        ViewModelProvider(this).get(BrandDetailsViewModel::class.java)
    }
    private var brand: Brand? = null

    companion object {
        /**
         * true selects the added-to-favorites message and false the removed one. If listener is
         * null, nothing is shown.
         */
        fun showFavoriteToast(fragment: BrandDetailsFragment, status: Boolean) {
            val messageRes = if (status) {
                R.string.success_add_to_favorite
            } else {
                R.string.success_remove_from_favorite
            }
            val message = fragment.getString(messageRes)
            fragment.listener?.onFunctionCall(
                FragmentFunctionType.ShowElmerioSuccessToast,
                message
            )
        }

        const val defaultPosition = 0

        /**
         * Returns only the argument bundle, not a fragment. The "brand" key matches the read in
         * onCreate, and Brand must be Serializable for putSerializable.
         */
        fun newInstance(title: String, brand: Brand): Bundle = Bundle().apply {
            putString("the_title", title)
            putSerializable("brand", brand)
        }
    }

    fun loadBrandProducts() {
        // When brand is null, brand?.id.toString() yields the string "null".
        BrandDetailsViewModel.fetchProducts(
            viewModel,
            storeId = 4,
            brandId = brand?.id.toString(),
            pagination = viewModel.pagination,
            lifecycleOwner = this
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The as? cast gives null if the argument is missing or of another type.
        brand = arguments?.getSerializable("brand") as? Brand
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The inflated view is kept in the view model and returned again after the view is
        // destroyed, unless the activity is being recreated. This lets the list and its state
        // survive navigation back.
        if (viewModel.rootView == null) {
            viewModel.rootView =
                inflater.inflate(R.layout.fragment_brand_details, container, false)
        }
        return viewModel.rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // On a configuration change, the long-lived adapter is detached from the old RecyclerView
        // and the cached view is dropped, so the next onCreateView inflates a fresh view.
        if (activity?.isChangingConfigurations == true) {
            view?.findViewById<RecyclerView>(R.id.rv_products)?.adapter = null
            viewModel.rootView = null
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A non-null layout manager means the cached view was reused with its list already set up,
        // so the whole block, including the load, is skipped.
        if (view.findViewById<RecyclerView>(R.id.rv_products).layoutManager == null) {
            // Three columns on tablets, two otherwise.
            val spanCount = if (getContext()?.isTablet() == true) 3 else 2
            val layoutManager = GridLayoutManager(requireContext(), spanCount, RecyclerView.VERTICAL, false).apply {
                spanSizeLookup = BrandSpanSizeLookup(this@BrandDetailsFragment)
            }
            // The brand is given to the adapter before the adapter is attached.
            viewModel.adapter.brand = brand

            view.findViewById<RecyclerView>(R.id.rv_products).apply {
                // Any old children and layout manager are cleared before the new grid manager is
                // attached.
                removeAllViews()
                this.layoutManager = null
                this.layoutManager = layoutManager
                adapter = viewModel.adapter

                val spacing = getSizeInDP(4f)
                addItemDecoration(
                    SpacingDecoration(
                        intArrayOf(spacing, spacing, spacing, spacing)
                    )
                )
                // The same GridLayoutManager is passed as both layout managers.
                addOnScrollListener(
                    BrandPaginationListener(
                        layoutManager = layoutManager,
                        fragment = this@BrandDetailsFragment,
                        gridLayoutManager = layoutManager
                    )
                )
            }

            // The adapter outlives the fragment, so each setup rebinds these handlers to the
            // current fragment instance.
            viewModel.adapter.onItemClick = ProductClickHandler(this)
            viewModel.adapter.onLikeClick = FavoriteToggleHandler(this)
            viewModel.adapter.onAddToCart = AddToCartHandler(this)
            viewModel.onResult = BrandResultHandler(this)

            // The load starts after onResult is set, so the result has a receiver.
            loadBrandProducts()

            // Logged once per list setup, not on each resume. A null brand logs the id "null".
            AnalyticsEvents.logBrandPageView(brand?.id.toString())
        }
    }

    override fun onResume() {
        super.onResume()
        // Logged on every resume, including each return from the back stack.
        AnalyticsEvents.logScreenView("BrandDetailsFragment", "products_brand_screen")
    }
}
