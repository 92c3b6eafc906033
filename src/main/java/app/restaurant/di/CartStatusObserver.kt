/*
 * Handles cart-related network results for a screen, choosing a step by the result's status and
 * then by its request id. Status replies (id 1) clear the stored cart and start a new check when
 * the cart is inactive, and let the screen assign its cart otherwise. Cart id replies (id 2) store
 * the returned cart_id before assigning. Other successful replies just assign. On error, only mode
 * 2 retries, by launching CartCheckCoroutine on the screen's lifecycle scope, so the recheck runs
 * ten seconds later. Other modes drop the error, and loading or other statuses do nothing.
 */
package app.restaurant.di

import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import com.google.gson.JsonObject
import com.elmerio.model.CartStatus
import com.elmerio.model.ResponseModel
import com.elmerio.model.components.order.GenerateCart
import app.network.Resource
import app.network.ResourceStatus
import app.prefs.CartStore
import app.ui.BaseActivity
import app.util.castOrNull
import app.util.checkCartStatus
import kotlinx.coroutines.launch

class CartStatusObserver<T>(val screen: BaseActivity, mode: Int) : Observer<T> {

    val mode: Int

    init {
        this.mode = mode
    }

    override fun onChanged(t: T) {
        // Every value this observer receives must be a Resource, or this cast throws
        // ClassCastException.
        val result: Resource<ResponseModel<*>?> = t as Resource<ResponseModel<*>?>
        when (result.status) {
            ResourceStatus.SUCCESS -> {

                when (result.reqId) {

                    // cart status response
                    1 -> {
                        val data = result.data?.castOrNull<ResponseModel<*>>()?.data as CartStatus?
                        if (data?.active == false) {
                            CartStore.getInstance().clearCart(screen)
                            screen.checkCartStatus()
                        } else {
                            // assign cart to request
                            screen.assignCart()
                        }

                    }
                    2 -> {
                        // cart id response
                        ((result.data?.castOrNull<ResponseModel<*>>()?.data as JsonObject?)?.get("cart_id")?.asLong)?.let {
                            // The returned id is saved with the second GenerateCart argument fixed
                            // at 0.
                            CartStore.getInstance().saveCart(
                                screen,
                                GenerateCart(
                                    it,
                                    0
                                )
                            )
                        } ?: run {
                            screen.checkCartStatus()
                            return
                        }


                        // assign cart to request
                        screen.assignCart()
                    }
                    else -> {
                        screen.assignCart()
                    }
                }
            }

            ResourceStatus.ERROR -> {
                // mode is fixed at construction, so whether errors are retried is decided per
                // observer.
                if (mode == 2) {
                    // Because the coroutine runs on lifecycleScope, a pending retry is cancelled
                    // if the screen is destroyed during the delay.
                    screen.lifecycleScope.launch {
                        CartCheckCoroutine(this@CartStatusObserver)
                    }
                }
            }
            else -> {

            }
        }
    }
}

// The name app/util uses for this observer.
typealias RestaurantCartStatusObserver<T> = CartStatusObserver<T>
