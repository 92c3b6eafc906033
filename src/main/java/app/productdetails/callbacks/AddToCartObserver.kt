/*
 * Reacts to each Resource state of the add-to-cart request on the product details screen. Errors
 * show a failure toast with the server's error messages, and loading shows the shared loader.
 * Success stores the returned cart count, asks the listener to update the badge and shows the
 * server message. The refreshOnSuccess flag decides which state hides the loader and whether
 * refreshCartCount runs after a success.
 */
package app.productdetails.callbacks

import android.content.Context
import com.elmerio.controller.fragments.sub.productDetails.ProductDetailsFragment
import com.elmerio.model.OnAddItemToCart
import com.elmerio.model.ResponseModel
import com.elmerio.model.components.order.BaseModel
import com.elmerio.model.enums.FragmentFunctionType
import app.network.Resource
import app.network.ResourceStatus
import app.prefs.CartStore
import app.util.castOrNull
import app.util.dispatchFragmentFunction
import androidx.lifecycle.Observer

/**
 * With refreshOnSuccess true, the loader is hidden here only on ERROR, DONE leaves it showing, and
 * SUCCESS ends with fragment.refreshCartCount(); with false, DONE hides it and ERROR does not.
 */
class AddToCartObserver(
    private val context: Context,
    private val fragment: ProductDetailsFragment,
    private val refreshOnSuccess: Boolean,
) : Observer<Resource<*>> {
    override fun onChanged(resource: Resource<*>) {
        when (resource.status) {
            ResourceStatus.ERROR -> {
                fragment.listener?.onFunctionCall(
                    FragmentFunctionType.ShowElmerioFailedToast,
                    resource.data.castOrNull<BaseModel>()?.error?.getArrayErrorMessages()
                )
                if (refreshOnSuccess)
                    fragment.listener?.dispatchFragmentFunction(FragmentFunctionType.HideLoader)
            }

            ResourceStatus.LOADING ->
                fragment.listener?.dispatchFragmentFunction(FragmentFunctionType.ShowLoader)

            ResourceStatus.DONE ->
                if (!refreshOnSuccess)
                    fragment.listener?.dispatchFragmentFunction(FragmentFunctionType.HideLoader)

            ResourceStatus.SUCCESS -> {
                val response = resource.data.castOrNull<ResponseModel<OnAddItemToCart>>()
                // The count is written to CartStore before UpdateBadgeCounter is dispatched; a
                // failed cast or a missing cart passes null here.
                CartStore.getInstance().updateCartCount(
                    context,
                    response?.data?.cart?.count
                )

                fragment.listener?.dispatchFragmentFunction(FragmentFunctionType.UpdateBadgeCounter)

                fragment.listener?.onFunctionCall(
                    FragmentFunctionType.ShowElmerioSuccessToast,
                    response?.message
                )

                if (refreshOnSuccess)
                    fragment.refreshCartCount()
            }
        }
    }

}
