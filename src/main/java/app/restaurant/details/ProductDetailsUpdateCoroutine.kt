/*
 * After a 150 ms pause, opens the product details sheet for the given details on the menu fragment
 * reached through the result launcher callback.
 */
package app.restaurant.details

import com.elmerio.controller.fragments.restaurant.menu.MenuFragment
import com.elmerio.model.components.Product
import com.elmerio.model.components.ProductDetails
import kotlinx.coroutines.delay

class ProductDetailsUpdateCoroutine(private val details: ProductDetails, private val product: Product, private val listener: MenuFragment.ResultLauncherCallback){

    suspend operator fun invoke(){
        delay(150 /* timeMillis */)
        MenuFragment.showProductDetailsSheet(listener.menuFragment,  details)
    }
}
