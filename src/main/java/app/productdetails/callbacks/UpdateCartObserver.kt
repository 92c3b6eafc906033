/*
 * Handles the states of a cart-item update sent from the option sheet. On success it passes the
 * response to the fragment's onCartUpdated callback, asks the listener for a success toast with a
 * fixed string and closes the sheet. On error it forwards the server's error messages, and loading
 * and done show and hide the progress container.
 */
package app.productdetails.callbacks

import android.widget.FrameLayout
import androidx.lifecycle.Observer
import app.network.Resource
import app.network.ResourceStatus
import app.util.castOrNull
import app.util.isHidden
import com.elmerio.controller.fragments.sub.productDetails.ProductOptionBottomSheetFragment
import com.elmerio.model.ResponseModel
import com.elmerio.model.UpdateCartModel
import com.elmerio.model.components.order.BaseModel
import com.elmerio.model.enums.FragmentFunctionType
import com.elmerio.mokabalalwancom.R

class UpdateCartObserver<T>(
    private val fragment: ProductOptionBottomSheetFragment
) : Observer<T> {

    override fun onChanged(data: T) {
        when ((data as Resource<*>).status) {
            ResourceStatus.SUCCESS -> {
                // The callback fires only when the payload casts; the toast and dismiss run either
                // way.
                data.data.castOrNull<ResponseModel<UpdateCartModel>>()?.let { fragment.onCartUpdated?.invoke(it) }
                fragment.listener?.onFunctionCall(
                    FragmentFunctionType.ShowElmerioSuccessToast,
                    fragment.getString(R.string.on_update_cart_item_success)
                )
                fragment.dismiss()
            }
            ResourceStatus.ERROR -> {
                // The sheet stays open here, so the user can change the selection and submit
                // again.
                val errorText = data.data.castOrNull<BaseModel>()?.error?.getArrayErrorMessages()
                fragment.listener?.onFunctionCall(
                    FragmentFunctionType.ShowElmerioFailedToast,
                    errorText
                )
            }
            ResourceStatus.LOADING -> {
                // Same container as the add-to-cart observer, so both modes share one progress
                // indicator.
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
