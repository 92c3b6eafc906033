package unnamed

import com.elmerio.controller.fragments.sub.productsCategory.ProductsCategoryFragment

/**
 * Add-to-cart tap on a product of the category lists, the grid (0) or the list (1): adds one piece
 * of that product to the saved cart (request 3). Nothing happens once the fragment is detached.
 */
class ProductFavoriteCallback(private val id: Int, private val fragment: ProductsCategoryFragment) : (Long) -> Unit {
    override fun invoke(productId: Long) {
        // A null context means the fragment is detached, so the request is skipped.
        fragment.context?.let {
            fragment.viewModel.loadProductsWithCart(3, productId, 1, it, fragment.viewLifecycleOwner)
        }
    }
}
