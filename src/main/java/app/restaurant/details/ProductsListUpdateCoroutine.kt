/*
 * Waits half a second, then has the products adapter mark which listed products are currently in
 * the shared cart.
 */
package app.restaurant.details

import com.elmerio.controller.fragments.restaurant.menu.ProductsRestaurantFragment
import kotlinx.coroutines.delay

class ProductsListUpdateCoroutine(private val fragment: ProductsRestaurantFragment){

    suspend operator fun invoke(){
        delay(500)
        fragment.productsViewModel.adapter.markCartProducts(fragment.sharedViewModel.cartProducts)
    }
}
