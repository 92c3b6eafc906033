/*
 * Handles the cart-creation request. On success it reads "cart_id" from the JSON payload and saves
 * it to CartStore as a new GenerateCart with 0 as the second argument. It then runs
 * openOptionsOrAddToCart(true) on the fragment again. Loading shows the loader, and errors hide it
 * and show the error messages.
 */
package app.productdetails.callbacks

import com.google.gson.JsonObject
import com.elmerio.controller.fragments.sub.productDetails.ProductDetailsFragment
import com.elmerio.model.ResponseModel
import com.elmerio.model.components.order.BaseModel
import com.elmerio.model.components.order.GenerateCart
import com.elmerio.model.enums.FragmentFunctionType
import app.network.Resource
import app.network.ResourceStatus
import app.prefs.CartStore
import app.util.castOrNull
import app.util.dispatchFragmentFunction
import androidx.lifecycle.Observer

class GenerateCartObserver(private val fragment: ProductDetailsFragment) : Observer<Resource<*>> {
    override fun onChanged(it: Resource<*>) {
        when (it.status) {
            ResourceStatus.ERROR -> {
                fragment.listener?.dispatchFragmentFunction(FragmentFunctionType.HideLoader)
                fragment.listener?.onFunctionCall(
                    FragmentFunctionType.ShowElmerioFailedToast,
                    it.data.castOrNull<BaseModel>()?.error?.getArrayErrorMessages()
                )
            }

            ResourceStatus.LOADING -> {
                fragment.listener?.dispatchFragmentFunction(FragmentFunctionType.ShowLoader)
            }

            ResourceStatus.SUCCESS -> {
                // A missing "cart_id" key, a failed cast or a fragment without a context skips
                // both the save and the re-run; Gson's asLong throws if the value is JSON null or
                // not a number.
                it.data.castOrNull<ResponseModel<JsonObject>>()?.data
                    ?.get("cart_id")?.asLong?.let { id ->
                        fragment.context?.let { context ->
                            CartStore.getInstance().saveCart(context, GenerateCart(id,0))
                            // The cart is saved just before this call, so the re-run starts with
                            // the new cart already in CartStore; it passes true, where
                            // LoadingToggleClickHandler passes false.
                            fragment.openOptionsOrAddToCart(true)
                        }
                    }
            }
            else -> {}
        }
    }
}
