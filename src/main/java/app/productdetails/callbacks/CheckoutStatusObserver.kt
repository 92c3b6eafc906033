/*
 * Drives the checkout step from the cart-status request. Loading shows the loader, and errors hide
 * it and show the server's error messages. A successful response that carries a next-step URL
 * hides the loader and asks the listener to open the checkout sheet with that URL. DONE and any
 * other status fall into the empty else branch.
 */
package app.productdetails.callbacks

import com.elmerio.controller.fragments.sub.productDetails.ProductDetailsFragment
import com.elmerio.model.CartStatus
import com.elmerio.model.ResponseModel
import com.elmerio.model.components.order.BaseModel
import com.elmerio.model.enums.FragmentFunctionType
import app.network.Resource
import app.network.ResourceStatus
import app.util.castOrNull
import app.util.dispatchFragmentFunction
import androidx.lifecycle.Observer

class CheckoutStatusObserver(private val fragment: ProductDetailsFragment) : Observer<Resource<*>> {
    override fun onChanged(resource: Resource<*>) {
        when (resource.status) {
            ResourceStatus.ERROR -> {
                fragment.listener?.dispatchFragmentFunction(FragmentFunctionType.HideLoader)
                fragment.listener?.onFunctionCall(
                    FragmentFunctionType.ShowElmerioFailedToast,
                    resource.data.castOrNull<BaseModel>()?.error?.getArrayErrorMessages()
                )
            }

            // The loader shown here is hidden again on ERROR.
            ResourceStatus.LOADING ->
                fragment.listener?.dispatchFragmentFunction(FragmentFunctionType.ShowLoader)

            // Hiding the loader and opening the sheet both need the response to cast to
            // ResponseModel<CartStatus> with a non-null nextStep URL; without one, SUCCESS
            // dispatches nothing.
            ResourceStatus.SUCCESS -> resource.data?.let { response ->
                response.castOrNull<ResponseModel<CartStatus>>()?.data?.nextStep?.url?.let {
                    fragment.listener?.dispatchFragmentFunction(FragmentFunctionType.HideLoader)

                    fragment.listener?.onFunctionCall(
                        FragmentFunctionType.OpenCheckoutSheet,
                        it
                    )
                }
            }
            else -> {}
        }
    }
}
