/*
 * Rebuilds the brands RecyclerView when a layout option is picked; index 1 gets a fresh layout
 * manager, adapter and pagination listener here, and indexes other than 0 or 1 are ignored.
 */
package app.brands.ui

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.elmerio.controller.fragments.sub.brands.BrandsFragment
import com.elmerio.controller.fragments.sub.brands.BrandsViewModel

internal class RecyclerResetFunction(private val fragment: BrandsFragment) : (Int) -> Unit {
    // 0 sets up the default recycler, 1 switches to a single-column list
    override fun invoke(index: Int) {
        if (index == 0) {
            fragment.setupRecyclerView()
            return
        }
        if (index != 1) {
            return
        }
        fragment.dividerDecoration?.let {
            fragment.binding.brandsList.removeItemDecoration(it)
        }
        fragment.binding.brandsList.run {
            removeAllViews()
            layoutManager = null
            // Stored on the fragment as well, because the pagination listener below is built from
            // fragment.layoutManager.
            fragment.layoutManager = StaggeredGridLayoutManager(1, RecyclerView.VERTICAL).also {
                layoutManager = it
            }
            // Throws if the fragment's view model is not a BrandsViewModel.
            adapter = (fragment.viewModel as BrandsViewModel).primaryAdapter
            addOnScrollListener(BrandsPaginationListener(
                fragment,
                fragment.layoutManager,
                20))
        }
    }
}
