/*
 * Reacts to each status of the add-to-cart request for the product details sheet. On success it
 * stores the new cart count, asks the listener to refresh the badge and show a success toast, then
 * closes the sheet. On error it shows the returned error messages, and loading and done show and
 * hide the sheet's loader.
 */
package app.restaurant.details

import android.content.Context
import android.widget.FrameLayout
import androidx.lifecycle.Observer
import app.network.Resource
import app.network.ResourceStatus
import app.prefs.CartStore
import app.util.dispatchFragmentFunction
import app.util.castOrNull
import app.util.isHidden as setHidden
import app.util.isHidden
import com.elmerio.controller.fragments.restaurant.menu.RestaurantProductDetailsSheetFragment
import com.elmerio.model.OnAddItemToCart
import com.elmerio.model.ResponseModel
import com.elmerio.model.components.order.BaseModel
import com.elmerio.model.enums.FragmentFunctionType
import com.elmerio.mokabalalwancom.R

class AddToCartObserver(private val context: Context,private val fragment: RestaurantProductDetailsSheetFragment
)  : Observer<Resource<*>> {
    override fun onChanged(resource: Resource<*>?) {
        resource!!.status.let {
            when (it) {
                ResourceStatus.SUCCESS -> {
                    fragment.sharedViewModel.loadingLiveData.value = true
                    // The payload is unwrapped from ResponseModel. Its cart count may be null, and
                    // it is passed on to CartStore as is.
                    val data = resource.data.castOrNull<ResponseModel<*>>()?.data as OnAddItemToCart?
                    val count = data?.cart?.count

                    val cartInstance = CartStore.getInstance()
                    cartInstance.updateCartCount(context, count)

                    fragment.listener?.let { it1 ->
                        dispatchFragmentFunction(
                            it1,
                            FragmentFunctionType.UpdateBadgeCounter
                        )
                    }
                    fragment.listener?.onFunctionCall(
                        FragmentFunctionType.ShowElmerioSuccessToast,
                        resource.message
                    )
                    // Dismissal comes only after both listener calls have been made.
                    fragment.dismiss()
                }

                ResourceStatus.ERROR -> {
                    val data = resource.data.castOrNull<BaseModel>()?.error

                    fragment.listener?.onFunctionCall(
                        FragmentFunctionType.ShowElmerioFailedToast,
                        data?.getArrayErrorMessages()
                    )
                }

                ResourceStatus.LOADING -> {

                    // requireView throws if the sheet has no view, so the loading and done
                    // branches need the sheet's layout to exist.
                    val loaderContainer: FrameLayout = fragment.requireView().findViewById(R.id.loader_container)!!
                    loaderContainer.isHidden(false)
                }

                ResourceStatus.DONE -> {

                    val loaderContainer: FrameLayout = fragment.requireView().findViewById(R.id.loader_container)!!
                    loaderContainer.isHidden(true)
                }


            }
        }
    }
}
