/*
 * Shows a searchable, paginated grid of brands backed by BrandsViewModel. onViewReady wires the
 * tabs, search field, item clicks and pull-to-refresh, then requests the first page with an empty
 * keyword. Results reach the screen through the view model's adapters, and
 * BrandsPaginationListener is handed the fragment and its layout manager for paging. The
 * RecyclerView is configured only while its layout manager is still unset, so the work runs once
 * per binding.
 */
package com.elmerio.controller.fragments.sub.brands

import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.auth2.AnalyticsEvents
import app.brands.ui.BrandsPaginationListener
import app.brands.ui.EnterKeyListener
import app.brands.ui.RecyclerResetFunction
import app.brands.ui.SearchTextWatcher
import androidx.databinding.DataBindingUtil
import app.databinding.BrandsBinding
import app.util.codePointToString
import app.util.getSizeInDP
import com.elmerio.mokabalalwancom.R
import dagger.hilt.android.AndroidEntryPoint
import ui.decoration.SpacingDecoration
import unnamed.BrandClickAction
import kotlin.jvm.internal.Ref

@AndroidEntryPoint
class BrandsFragment : Hilt_BrandsFragment<BrandsBinding, BrandsViewModel>() {

    companion object {
        @JvmStatic
        fun createArguments(title: String): Bundle  = Bundle().apply { putString("the_title",
            title)}
    }

    override val viewModelClass = BrandsViewModel::class.java

    /**
     * Starts with three columns, but setupRecyclerView replaces it with one sized to the screen,
     * and that replacement is the instance the pagination listener receives.
     */
    internal var layoutManager: StaggeredGridLayoutManager = StaggeredGridLayoutManager(3, RecyclerView.VERTICAL)
    /**
     * Lazy because requireContext() throws until the fragment is attached; the drawable is applied
     * only if it resolves.
     */
    internal val dividerDecoration by lazy {
        DividerItemDecoration(requireContext(),RecyclerView.VERTICAL)
            .apply {
                ContextCompat.getDrawable(requireContext(), R.drawable.line_divider_without_background)?.let {
                    setDrawable(it) }
            }
    }

    override fun createBinding(): ViewDataBinding = DataBindingUtil
        .inflate<BrandsBinding>(layoutInflater, R.layout.fragment_brands, null, false).apply {
            this.viewModel = this@BrandsFragment.viewModel
        }


    override fun onViewReady() {
        // A non-null layout manager means setup already ran on this binding, and running it again
        // would stack decorations, watchers and scroll listeners.
        if (binding.brandsList.layoutManager != null) return
        setupRecyclerView()
        binding.tabView.addTabs(arrayListOf(0xe9df.codePointToString(),0xe927.codePointToString()),
            true, false)
        binding.tabView.argTabItemClick = RecyclerResetFunction(this)
        // A mutable Boolean holder shared with the text watcher, starting as false.
        val isTyping = Ref.BooleanRef()
        isTyping.element = false
        binding.searchInput.addTextChangedListener(SearchTextWatcher(isTyping,this))
        binding.searchInput.setOnKeyListener(EnterKeyListener(this))
        viewModel.secondaryAdapter.onItemClickListener = BrandClickAction(0, this)
        viewModel.primaryAdapter.onItemClickListener = BrandClickAction(1, this)
        viewModel.getBrands("")
        with (binding.brandsList) {
            addItemDecoration(SpacingDecoration(getSizeInDP(5f).let {
                intArrayOf(it, it, it, it)
            }))
            setHasFixedSize(true)
            setItemViewCacheSize(20)
        }
        // A refresh always restarts at page 1 and keeps the current search text, so the view model
        // replaces the lists rather than appending to them.
        binding.refreshLayout.setOnRefreshListener {
            viewModel.pagination.currentPage = 1
            viewModel.getBrands(binding.searchInput.text.toString())
        }
    }

    override fun onResume() {
        super.onResume()
        AnalyticsEvents.logScreenView("BrandsFragment", "brand_list_screen")
    }

    fun setupRecyclerView() {
        with(binding.brandsList) {
            removeAllViews()
            // Reading the lazy property here also creates the divider if it does not exist yet.
            dividerDecoration?.let {
                removeItemDecoration(it)
            }
            removeAllViews()
            // Clearing it first makes the view drop the old manager before the new one is attached
            // below.
            layoutManager = null
            // one column for every 120dp of screen width
            val screenWidth = context.resources.displayMetrics.widthPixels / context.resources.displayMetrics.density
            // For example, a 360dp-wide screen gives 3 columns and a 600dp-wide one gives 5; the
            // fraction is truncated.
            val spanCount =
                (screenWidth / 120).toInt()

            this@BrandsFragment.layoutManager = StaggeredGridLayoutManager(spanCount, StaggeredGridLayoutManager.VERTICAL)
            this.layoutManager = this@BrandsFragment.layoutManager
            adapter = viewModel.secondaryAdapter
            // The 20 passed here matches the page size that BrandsViewModel.getBrands requests.
            addOnScrollListener(BrandsPaginationListener(this@BrandsFragment, this@BrandsFragment.layoutManager, 20))
        }
    }

}
