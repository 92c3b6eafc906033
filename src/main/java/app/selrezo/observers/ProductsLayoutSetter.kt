/*
 * Switches the fragment's product RecyclerView between a staggered grid and a single-column list.
 * Each switch builds a new layout manager and stores it on the fragment. It then sets the matching
 * adapter from the view model and replaces the scroll listener with one tied to that new manager.
 * A layoutType other than 0 or 1 leaves the view unchanged.
 */
package app.selrezo.observers

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.util.isTablet
import com.elmerio.controller.fragments.main.selreZo.SelreZoFragment
import com.elmerio.mokabalalwancom.R

internal class ProductsLayoutSetter (private val fragment: SelreZoFragment)
    : (Int) -> Unit {
    override fun invoke(layoutType: Int) {

        // 0: multi-column grid, 1: single-column list
        when (layoutType) {
            0 -> {
                // requireView throws if the fragment has no view. The list branch below instead
                // does nothing when the view is null.
                val rvProducts = fragment.requireView().findViewById<RecyclerView>(R.id.rv_products)
                // On a tablet the grid has three columns, otherwise two.
                val gridSize = if (rvProducts.context.isTablet()) 3 else 2
                fragment.gridLayoutManager = StaggeredGridLayoutManager(gridSize, RecyclerView.VERTICAL)
                rvProducts.layoutManager = fragment.gridLayoutManager
                rvProducts.adapter = fragment.viewModel.gridAdapter
                // Earlier scroll listeners are removed first, so repeated switches keep one.
                rvProducts.clearOnScrollListeners()
                rvProducts.addOnScrollListener(SelreZoScrollListener(fragment, fragment.gridLayoutManager, 20))
            }

            1 -> {
                fragment.view?.findViewById<RecyclerView>(R.id.rv_products)?.let {
                    val gridSize = 1
                    fragment.gridLayoutManager = StaggeredGridLayoutManager(gridSize, RecyclerView.VERTICAL)
                    it.layoutManager = fragment.gridLayoutManager
                    it.adapter = fragment.viewModel.productAdapter
                    it.clearOnScrollListeners()
                    it.addOnScrollListener(SelreZoScrollListener(fragment, fragment.gridLayoutManager, 20))
                }

            }
        }
    }
}
