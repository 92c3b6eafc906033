/*
 * Turns each state of an add-to-cart request from the option sheet into effects on the given
 * fragment. On success it stores the new cart count, asks the listener to update the badge and
 * show the server message, runs the fragment's refresh callback and closes the sheet. On error it
 * shows the server's error messages, and loading and done show and hide the progress container.
 * The observer keeps no state, so each emission is handled on its own.
 */
package app.productdetails.callbacks

import android.content.Context
import android.widget.FrameLayout
import androidx.lifecycle.Observer
import app.network.Resource
import app.network.ResourceStatus
import app.prefs.CartStore
import app.util.castOrNull
import app.util.dispatchFragmentFunction
import app.util.isHidden
import com.elmerio.controller.fragments.sub.productDetails.ProductOptionBottomSheetFragment
import com.elmerio.model.OnAddItemToCart
import com.elmerio.model.ResponseModel
import com.elmerio.model.components.order.BaseModel
import com.elmerio.model.enums.FragmentFunctionType
import com.elmerio.mokabalalwancom.R

class OptionSheetAddToCartObserver<T>(
    private val context: Context,
    private val fragment: ProductOptionBottomSheetFragment
) : Observer<T> {

    override fun onChanged(data: T) {
        // The emitted value must be a Resource; anything else throws a ClassCastException at this
        // cast.
        when ((data as Resource<*>).status) {
            ResourceStatus.SUCCESS -> {
                val responseModel = data.data.castOrNull<ResponseModel<*>>()

                // Save the updated cart item count using CartStore
                CartStore.getInstance().updateCartCount(
                    context,
                    (responseModel?.data as OnAddItemToCart?)?.cart?.count
                )

                // Notify to update the badge counter
                fragment.listener?.dispatchFragmentFunction(FragmentFunctionType.UpdateBadgeCounter)

                // Show a success toast
                fragment.listener?.onFunctionCall(
                    FragmentFunctionType.ShowElmerioSuccessToast,
                    responseModel?.message
                )

                // Refresh and dismiss run only on success, so after an error the sheet stays open
                // for another try.
                fragment.refreshAction?.invoke()
                fragment.dismiss()
            }
            ResourceStatus.ERROR -> {
                val baseModel = data.data.castOrNull<BaseModel>()
                // Null when the error body is not a BaseModel; the failure toast is still
                // requested, with a null message.
                val errorText = baseModel?.error?.getArrayErrorMessages()
                fragment.listener?.onFunctionCall(
                    FragmentFunctionType.ShowElmerioFailedToast,
                    errorText
                )
            }
            ResourceStatus.LOADING -> {
                // The caller observes with the view lifecycle owner, so the view exists when these
                // states arrive.
                val pb = fragment.requireView().findViewById<FrameLayout>(R.id.progressParContainer)
                pb.isHidden(false)
            }
            ResourceStatus.DONE -> {
                val pb = fragment.requireView().findViewById<FrameLayout>(R.id.progressParContainer)
                pb.isHidden(true)
            }
        }
    }
}
