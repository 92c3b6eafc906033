/*
 * Routes every network Resource for the cart screen to a fragment action. LOADING and DONE show
 * and hide the shared loader, ERROR either adopts a replacement cart id or shows the server's
 * messages, and SUCCESS branches on the request id. Each success branch reads the payload with
 * castOrNull as the model type its request returns. Several branches end by reloading or redrawing
 * the cart, and request 6 reads viewModel.selectedCartProduct, so that must be set before the
 * request goes out. Request 1 opens the payment sheet and wires CartPaymentFinishHandler and
 * PaymentOrderDetailsHandler to it.
 */
package app.cart.handlers

import android.os.Bundle
import app.auth2.AnalyticsEvents
import app.network.Resource
import app.network.ResourceStatus
import app.prefs.CartStore
import app.util.castOrNull
import app.util.dispatchFragmentFunction
import app.util.navigateToProductDetailsFragment
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.elmerio.controller.bottomSheet.PaymentBottomSheetFragment
import com.elmerio.controller.fragments.main.cart.CartFragment
import com.elmerio.model.CartModel
import com.elmerio.model.CartStatus
import com.elmerio.model.ResponseListModel
import com.elmerio.model.ResponseModel
import com.elmerio.model.UpdateCartModel
import com.elmerio.model.components.ProductDetails
import com.elmerio.model.components.ProductDetails.Sku
import com.elmerio.model.components.order.BaseModel
import com.elmerio.model.enums.FragmentFunctionType
import com.elmerio.mokabalalwancom.R

class CartResponseHandler(
    private val fragment: CartFragment
) : (Resource<*>) -> Unit {
    override operator fun invoke(resource: Resource<*>) {
        when(resource.status){
            ResourceStatus.LOADING     -> fragment.listener?.dispatchFragmentFunction(
                FragmentFunctionType.ShowLoader
            )
            ResourceStatus.DONE -> fragment.listener?.dispatchFragmentFunction(
                FragmentFunctionType.HideLoader
            )
            ResourceStatus.ERROR       -> {
                val response = resource.data.castOrNull<BaseModel>()
                // Error code "303" is treated as a cart replacement: the payload's newCartId is
                // stored and the cart reloaded with code 4. If there is no context or no new id,
                // nothing happens and no toast appears.
                if(response?.error?.code == "303") {
                    fragment.context?.let { context ->
                        val newCartId = response?.newCartId?.toLong()
                        if(newCartId!= null) {
                            CartStore.getInstance().assignCartId(context,newCartId)
                            fragment.loadCart(4)
                        }
                    }
                } else {
                    // Any other error, including a null payload, passes the error's messages, or
                    // null, to the failed toast.
                    fragment.listener?.onFunctionCall(
                        FragmentFunctionType.ShowElmerioFailedToast,
                        response?.error?.getArrayErrorMessages()
                    )
                }
            }
            ResourceStatus.SUCCESS    -> {
                // Request ids not listed here are ignored on success.
                when(resource.reqId) {
                    // product details
                    0            -> {
                        val response = resource.data.castOrNull<ResponseModel<ProductDetails>>()
                        // Navigates only when the payload carries product details; otherwise
                        // nothing happens.
                        response?.data?.let {
                            fragment.navigateToProductDetailsFragment(it)
                        }
                    }
                    // cart contents
                    4            -> {
                        // Only the first list entry is used; an empty list or null data passes
                        // null to updateCart.
                        val cartModel = resource.data.castOrNull<ResponseListModel<CartModel>>()?.data?.firstOrNull()
                        fragment.updateCart(cartModel)
                    }
                    // cart status check before checkout
                    1   -> {
                        val response = resource.data.castOrNull<ResponseModel<CartStatus>>()
                        val url = response?.data?.nextStep?.url
                        // Without a next-step url the status check ends with no sheet shown.
                        if(url != null) {
                            // Checkout is logged only when the cached cart has a total.
                            fragment.viewModel.cart?.cartTotal?.let {
                                AnalyticsEvents.logBeginCheckout(it, fragment.viewModel.cartProducts)
                            }
                            fragment.listener?.dispatchFragmentFunction(FragmentFunctionType.HideLoader)
                            val paymentSheet = PaymentBottomSheetFragment()
                            val bundle = Bundle()
                            bundle.putString("payment_url", url)
                            bundle.putBoolean("from_deeplinking", false)
                            paymentSheet.arguments= bundle
                            // Dismissing the sheet clears and redraws the cart. The long callback
                            // receives an order id and opens its details after dismissing this
                            // same sheet, which is why the sheet is passed in.
                            paymentSheet.onDismissCallback = CartPaymentFinishHandler(fragment)
                            paymentSheet.onLongCallback = PaymentOrderDetailsHandler(fragment, paymentSheet)
                            paymentSheet.show(
                                fragment.parentFragmentManager,
                                PaymentBottomSheetFragment::class.java.simpleName)
                        }
                    }
                    // cart item updated
                    5 ->{
                        // Reuses the update-success text, then lets the fragment apply the
                        // returned UpdateCartModel rather than reloading the whole cart.
                        fragment.listener?.onFunctionCall(FragmentFunctionType.ShowElmerioSuccessToast, fragment.getString(R.string.on_update_cart_item_success))
                        fragment.updateCartFromResponse(resource.data.castOrNull<ResponseModel<UpdateCartModel>>())
                    }
                    // cart item removed
                    13     -> {
                        // Removal shows the same success text as an update, but then reloads the
                        // full cart with code 4 rather than patching it locally.
                        fragment.listener?.onFunctionCall(FragmentFunctionType.ShowElmerioSuccessToast, fragment.getString(R.string.on_update_cart_item_success))
                        fragment.loadCart(4)
                    }
                    // product advance options
                    6     -> {
                        // Missing skus become an empty list, so the options view still opens.
                        // CartProductSelectHandler treats an empty list as not loaded, so the next
                        // selection of this item requests it again.
                        val skus: ArrayList<Sku>? = resource.data.castOrNull<ResponseListModel<Sku>>()?.data
                        fragment.viewModel.selectedCartProduct.skus =skus ?: ArrayList<Sku>()
                        // Caches the skus under the product id, using 0 when the id is null, so
                        // products without an id share one entry.
                        fragment.viewModel.skusByProductId.put(fragment.viewModel.selectedCartProduct.productId ?: 0L,skus?: ArrayList<Sku>())
                        fragment.openProductOptions(fragment.viewModel.selectedCartProduct)
                    }
                    // coupon applied
                    11     -> {
                        // The updated cart is parsed from the "cart" member of the data. If the
                        // data or that member is missing, toString gives "null", which Gson parses
                        // to null, so updateCart receives null.
                        val response = resource.data.castOrNull<ResponseModel<JsonObject>>()
                        fragment.listener?.onFunctionCall(
                            FragmentFunctionType.ShowElmerioSuccessToast,
                            fragment.getString(R.string.on_add_coupon_success)
                        )
                        // Logs the promotion with the coupon held in the view model, before the
                        // cart is replaced.
                        AnalyticsEvents.logPromotionView(
                            fragment.viewModel.cartProducts,
                            fragment.viewModel.coupon
                        )
                        fragment.updateCart(
                            Gson().fromJson(response?.data?.get("cart").toString(), CartModel::class.java)
                        )
                    }
                    // coupon removed
                    12     -> {
                        val response = resource.data.castOrNull<ResponseModel<JsonObject>>()
                        fragment.listener?.onFunctionCall(
                            FragmentFunctionType.ShowElmerioSuccessToast,
                            fragment.getString(R.string.on_remove_coupon_success)
                        )
                        // Same "cart" parsing as the coupon-applied branch, with the same null
                        // outcome when the member is missing.
                        fragment.updateCart(
                            Gson().fromJson(response?.data?.get("cart").toString(), CartModel::class.java)
                        )
                    }
                }
            }
        }
    }
}
