/*
 * Observes the upload request's Resource stream and drives the upload-images bottom sheet. LOADING
 * and DONE show and hide the progress on its main_view. ERROR shows the error's messages and
 * leaves the sheet open, while SUCCESS shows the update-success toast, calls onDone and then
 * dismisses.
 */
package app.cart.handlers

import androidx.lifecycle.Observer
import app.network.Resource
import app.network.ResourceStatus
import app.network.ResourceStatus.ERROR
import app.network.ResourceStatus.LOADING
import app.network.ResourceStatus.SUCCESS
import app.util.castOrNull
import com.elmerio.controller.fragments.main.cart.UploadImagesBottomSheetFragment
import com.elmerio.model.components.order.BaseModel
import com.elmerio.model.enums.FragmentFunctionType
import com.elmerio.mokabalalwancom.R
import com.elmerio.view.ConstraintLoadingView

class UploadImagesStateObserver<T>(
    private val fragment: UploadImagesBottomSheetFragment
) : Observer<T> {

    override fun onChanged(t: T) {
        val loadState = t as Resource<*>

        when(loadState.status){
            SUCCESS         -> {
                fragment.listener?.onFunctionCall(
                    FragmentFunctionType.ShowElmerioSuccessToast,
                    fragment.getString(R.string.on_update_cart_item_success)
                )
                // onDone, if set, runs before the sheet is dismissed.
                fragment.onDone?.invoke()
                fragment.dismiss()
            }
            ERROR           -> {
                val response = loadState.data.castOrNull<BaseModel>()
                fragment.listener?.onFunctionCall(
                    FragmentFunctionType.ShowElmerioFailedToast,
                    response?.error?.getArrayErrorMessages()
                )
            }
            // requireView throws if the sheet has no view, so a loading state that arrives after
            // its view is gone would crash here.
            LOADING         -> fragment.requireView().findViewById<ConstraintLoadingView>(R.id.main_view).showProgress()
            ResourceStatus.DONE -> fragment.requireView().findViewById<ConstraintLoadingView>(R.id.main_view).hideProgress()

        }
    }
}
