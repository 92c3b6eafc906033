/*
 * Opens a sorting bottom sheet with the view model's sort options and current selection. Picking
 * an option logs it, resets paging to page one, stores the option id as searchQuery and reloads
 * the feed.
 */
package app.selrezo.observers

import android.view.View
import app.auth2.AnalyticsEvents
import com.elmerio.controller.fragments.main.selreZo.SelreZoFragment
import com.elmerio.controller.fragments.sub.productsCategory.SortingBottomSheetFragment
import com.elmerio.model.components.ProductsCategory

internal class SortButtonClickListener(private val fragment: SelreZoFragment) : View.OnClickListener {
    private inner class SortOptionListener : (ProductsCategory.SortOption) -> Unit {
        override fun invoke(sortOption: ProductsCategory.SortOption) {
            AnalyticsEvents.logSortBy(sortOption.id.toString(), "products_category_screen")
            // The page is reset before loading, so a new sort starts from the first page instead
            // of continuing the old paging.
            fragment.viewModel.pagination.currentPage = 1
            fragment.viewModel.searchQuery = sortOption.id
            fragment.loadFeed(fragment.viewModel.pagination.currentPage, fragment.viewModel.query, fragment.viewModel.searchQuery)
        }
    }

    override fun onClick(view: View?) {
        val sortingBottomSheetFragment = SortingBottomSheetFragment(
            fragment.viewModel.sortOptions,
            SortOptionListener(),
            fragment.viewModel.searchQuery
        )
        sortingBottomSheetFragment.show(fragment.childFragmentManager, "SortOptionsBottomSheetFragment")
    }
}
