/*
 * Waits three seconds, then asks the handler's menu fragment to fetch the cart details again.
 */
package app.restaurant.details

import kotlinx.coroutines.delay

class CartItemsRetryCoroutine(private val handler: MenuResponseHandler){

    suspend operator fun invoke(){
        delay(3000 /* timeMillis */)
        handler.fragment.fetchCartDetails()
    }
}
