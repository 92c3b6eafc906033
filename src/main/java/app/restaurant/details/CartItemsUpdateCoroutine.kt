/*
 * After a 150 ms pause, republishes the shared cart product list through its LiveData so that
 * observers get the current items.
 */
package app.restaurant.details

import com.elmerio.controller.fragments.restaurant.menu.MenuFragment
import kotlinx.coroutines.delay

class CartItemsUpdateCoroutine(private val fragment: MenuFragment){

    suspend operator fun invoke(){
        delay(150 /* timeMillis */)
        val model = fragment.sharedViewModel
        val items = fragment.sharedViewModel.cartProducts
        model.cartProductsLiveData.value = items
    }
}
