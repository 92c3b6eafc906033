/*
 * Reacts to the result of a cart request. On success with request id 1, it either wipes an
 * inactive cart (when extra is null) or shows the payment sheet. With id 2, it stores a newly
 * generated cart id. Every success that does not return early then refreshes the badge, assigns
 * the cart and starts request 5, whose result PaymentMethodsObserver saves. On error code 303 it
 * adopts the server's new cart id; otherwise, when action is 2, it re-checks the cart status after
 * ten seconds.
 */
package app.main.handlers

import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import app.network.Resource
import app.network.ResourceStatus
import app.prefs.CartStore
import app.repo.MainApisRequests
import app.util.castOrNull
import app.util.checkCartStatus
import com.elmerio.controller.activities.mainActivity.MainActivity
import com.elmerio.model.CartStatus
import com.elmerio.model.ResponseModel
import com.elmerio.model.components.order.BaseModel
import com.elmerio.model.components.order.GenerateCart
import com.google.gson.JsonObject
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class CartStatusObserver<T>(
    private val activity: MainActivity,
    private val extra: Any?,
    private val message: String?,
    private val action: Int
) : Observer<Resource<T>> {

    override fun onChanged(t: Resource<T>) {
        when (t.status) {
            ResourceStatus.SUCCESS -> {
                when (t.reqId) {
                    1 -> {
                        if (extra == null) {
                            t.data?.castOrNull<ResponseModel<*>>()?.let { response ->
                                (response.data as CartStatus?)?.let { cartStatus ->
                                    if (cartStatus.active == false) {
                                        CartStore.getInstance().clearCart(activity)
                                        activity.checkCartStatus()
                                        // The return also skips the badge, cart assignment and
                                        // payment-method refresh below, since the cart was just
                                        // cleared and re-checked.
                                        return
                                    }
                                }
                            }
                        } else {
                            // A null message is passed as an empty string.
                            activity.showPaymentSheet(message ?: "", true)
                        }
                    }
                    2 -> {
                        // A null payload or an absent cart_id leaves cartId null, which sends
                        // control to the re-check and return below.
                        val cartId = (t.data?.castOrNull<ResponseModel<*>>()?.data as JsonObject?)?.get("cart_id")?.asLong
                        if (cartId == null) {
                            activity.checkCartStatus()
                            return
                        }
                        val generateCart = GenerateCart(cartId, 0)
                        CartStore.getInstance().saveCart(activity, generateCart)
                    }
                    else -> {
                    }
                }
                // Also reached for request ids other than 1 and 2, which do nothing in the branch
                // above.
                activity.showCartBadge()
                activity.assignCart()
                // The payment-methods response is handled by PaymentMethodsObserver, tied to the
                // activity's lifecycle.
                MainApisRequests().makeRequest(5).observe(activity, PaymentMethodsObserver(activity))
            }
            ResourceStatus.ERROR -> {
                // A failed cast or a missing error leaves the code null, which falls through to
                // the else branch.
                val baseModel = t.data?.castOrNull<BaseModel>()
                when (baseModel?.error?.code) {
                    "303" -> {
                        // With code 303 but no newCartId, nothing changes.
                        baseModel?.newCartId?.let { newCartId ->
                            CartStore.getInstance().assignCartId(activity, newCartId.toLong())
                        }
                    }
                    else -> {
                        // Only action 2 retries. Because the coroutine runs in the activity's
                        // lifecycleScope, it is cancelled if the activity is destroyed before the
                        // delay ends.
                        if (action == 2) {
                            // Check the cart status again after ten seconds
                            activity.lifecycleScope.launch {
                                delay(10000L)
                                activity.checkCartStatus()
                            }
                        }
                    }
                }
            }
            else -> {
            }
        }
    }
}
