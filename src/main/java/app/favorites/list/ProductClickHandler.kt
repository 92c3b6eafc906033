/*
 * Forwards a clicked product to the fragment's product-details navigation extension and can be
 * used as an adapter click callback.
 */
package app.favorites.list

import app.util.navigateToProductDetailsFragment as navigateToProductDetails
import com.elmerio.controller.fragments.sub.favoritesList.FavoritesListFragment
import com.elmerio.model.components.Product

class ProductClickHandler(val fragment: FavoritesListFragment) : Function1<Product, Unit> {
    override fun invoke(product: Product) {
        fragment.navigateToProductDetails(product)
    }
}
