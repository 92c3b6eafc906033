/*
 * Routes each network Resource for the menu screen to UI work, first by status and then by numeric
 * request id. Errors show a failure toast, except for the cart request (id 4), which
 * CartItemsRetryCoroutine retries after a delay. Loading and done toggle the progress container
 * but skip id 4, so cart refreshes run without a spinner. Success handles product details (0),
 * checkout (1) and cart contents (4). The cart branch refills the shared cart list and then
 * launches CartItemsUpdateCoroutine to publish it.
 */
package app.restaurant.details

import android.os.Bundle
import android.view.View
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.NavHostFragment
import app.auth2.AnalyticsEvents
import app.network.Resource
import app.network.ResourceStatus
import app.util.castOrNull
import app.util.isHidden as setHidden
import app.util.isHidden
import com.elmerio.controller.fragments.restaurant.menu.MenuFragment
import com.elmerio.model.CartModel
import com.elmerio.model.CartStatus
import com.elmerio.model.ResponseListModel
import com.elmerio.model.ResponseModel
import com.elmerio.model.components.ProductDetails
import com.elmerio.model.components.order.BaseModel
import com.elmerio.model.enums.FragmentFunctionType
import com.elmerio.mokabalalwancom.R
import com.elmerio.widgets.ElmerioTextView
import kotlinx.coroutines.launch

/**
 * The fragment is public so the retry coroutine can reach fetchCartDetails through this handler.
 * Each branch that calls requireView needs the fragment's view to exist when the response arrives,
 * because requireView throws otherwise.
 */
class MenuResponseHandler(val fragment: MenuFragment) : Function1<Resource<*>, Unit> {
    override fun invoke(theResponse: Resource<*>) {
        when (theResponse.status) {
            ResourceStatus.ERROR -> {
                // request 4 (cart items) is retried silently instead of showing an error
                if (theResponse.reqId != 4) {
                    // errors stays null unless the payload casts to BaseModel, and in that case
                    // the toast call receives null messages.
                    val errors = theResponse.data.castOrNull<BaseModel>()?.error
                    fragment.listener?.onFunctionCall(FragmentFunctionType.ShowElmerioFailedToast, errors?.getArrayErrorMessages())
                } else {
                    // Runs on the fragment's lifecycle scope, so a pending retry is cancelled when
                    // that lifecycle is destroyed.
                    fragment.lifecycleScope.launch {
                        CartItemsRetryCoroutine(this@MenuResponseHandler)()
                    }
                }
            }

            ResourceStatus.LOADING -> {
                if (theResponse.reqId != 4) {
                    // Together with the DONE branch, this brackets each non-cart request between
                    // showing and hiding the progress container.
                    fragment.requireView().findViewById<View>(R.id.progressParContainer).isHidden(false)
                }
            }

            ResourceStatus.DONE -> {
                if (theResponse.reqId != 4) {
                    fragment.requireView().findViewById<View>(R.id.progressParContainer).isHidden(true)
                }
            }

            ResourceStatus.SUCCESS -> {
                when (theResponse.reqId) {
                    // product details
                    0 -> {
                        val model = theResponse.data.castOrNull<ResponseModel<*>>()
                        // A null model passes null to the sheet. A non-null payload of another
                        // type throws ClassCastException here.
                        MenuFragment.showProductDetailsSheet(fragment, model?.data as ProductDetails?)
                    }

                    // checkout: open the payment page
                    1 -> {
                        val model = theResponse.data.castOrNull<ResponseModel<*>>()
                        val url = (model?.data as CartStatus?)?.nextStep?.url
                        // Navigation happens only when the checkout status carries a next-step
                        // URL; otherwise the screen stays as it is.
                        if (url != null) {
                            // The total comes from the last cart response stored by request 4, so
                            // the event is skipped if the cart has not loaded yet.
                            fragment.menuViewModel.cartResponse?.data?.firstOrNull()?.cartTotal?.let {
                                AnalyticsEvents.logBeginCheckout(it, fragment.sharedViewModel.cartProducts)
                            }
                            val bundle = Bundle()
                            bundle.putString("the_title", "")
                            bundle.putBoolean("is_from_payment", false)
                            bundle.putString("payment_url", url)
                            NavHostFragment.findNavController(fragment)
                                .navigate(R.id.action_global_paymentFragment, bundle, null)
                        }
                    }

                    // cart items
                    4 -> {
                        val model = theResponse.data.castOrNull<ResponseListModel<CartModel>>()
                        // Stored so that checkout (request 1) can later read the cart total.
                        fragment.menuViewModel.cartResponse = model
                        // The shared list is refilled in place instead of being replaced, so every
                        // holder of it sees the new items. A null response or empty data leaves it
                        // empty.
                        fragment.sharedViewModel.cartProducts.clear()
                        fragment.sharedViewModel.cartProducts.addAll(model?.data?.firstOrNull()?.items ?: ArrayList())
                        val totalView = fragment.requireView().findViewById<View>(R.id.tv_total) as ElmerioTextView
                        totalView.text = model?.data?.firstOrNull()?.cartTotal?.formatWithCheck()
                        model?.data?.firstOrNull()?.cartTotal?.let {
                            AnalyticsEvents.logViewCart(it, fragment.sharedViewModel.cartProducts)
                        }
                        // isCartTotalShown lets the MotionLayout transition run only on a change:
                        // hidden to shown when items appear, and shown to hidden when the cart
                        // empties.
                        if (fragment.sharedViewModel.cartProducts.isNotEmpty()) {
                            if (!fragment.isCartTotalShown) {
                                fragment.isCartTotalShown = !fragment.isCartTotalShown
                                (fragment.requireView().findViewById<View>(R.id.motion_view_restaurant_total) as MotionLayout)
                                    .setTransition(R.id.hide_view_cart_total, R.id.show_view_cart_total)
                                (fragment.requireView().findViewById<View>(R.id.motion_view_restaurant_total) as MotionLayout).transitionToEnd()
                            }
                            val countView = fragment.requireView().findViewById<View>(R.id.tv_cart_count) as ElmerioTextView
                            val size = fragment.sharedViewModel.cartProducts.size
                            // One and two items use their own strings. Any other count, for
                            // example 5, shows "5" followed by the products string.
                            countView.text = when (size) {
                                1 -> fragment.getString(R.string.one_product_in_cart)
                                2 -> fragment.getString(R.string.two_product_in_cart)
                                else -> "${fragment.sharedViewModel.cartProducts.size} ${fragment.getString(R.string.products)}"
                            }
                        } else {
                            if (fragment.isCartTotalShown) {
                                fragment.isCartTotalShown = !fragment.isCartTotalShown
                                (fragment.requireView().findViewById<View>(R.id.motion_view_restaurant_total) as MotionLayout)
                                    .setTransition(R.id.show_view_cart_total, R.id.hide_view_cart_total)
                                (fragment.requireView().findViewById<View>(R.id.motion_view_restaurant_total) as MotionLayout).transitionToEnd()
                            }
                        }
                        fragment.lifecycleScope.launch {
                            CartItemsUpdateCoroutine(fragment)()
                        }
                    }
                }
            }
        }
    }
}
