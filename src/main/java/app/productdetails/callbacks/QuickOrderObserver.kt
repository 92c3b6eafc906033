/*
 * Maps the states of a quick-order request onto the QuickOrderDialog. Success shows the thanks
 * message from the dialog's quickCheckout and closes the dialog, and error shows the server error
 * list as a danger toast. Loading and done show and hide the progress of the main_view loading
 * layout.
 */
package app.productdetails.callbacks

import androidx.lifecycle.Observer
import app.network.Resource
import app.network.ResourceStatus
import g.injection.ToastStyle
import app.util.castOrNull
import app.util.showCustomToast
import com.elmerio.controller.fragments.sub.productDetails.QuickOrderDialog
import com.elmerio.model.components.order.BaseModel
import com.elmerio.mokabalalwancom.R
import com.elmerio.view.ConstraintLoadingView

class QuickOrderObserver<T>(
    private val dialog: QuickOrderDialog
) : Observer<T> {

    override fun onChanged(data: T) {
        when ((data as Resource<*>).status) {
            ResourceStatus.SUCCESS -> {
                dialog.quickCheckout?.let {
                    // The success payload itself is not read; the message comes from
                    // dialog.quickCheckout, and without a thanks message the dialog stays open
                    // with no toast.
                    val thanksMsg = it.data?.thanksMsg ?: return
                    dialog.context?.apply {
                        showCustomToast(thanksMsg, ToastStyle.ToastType.SUCCESS)
                    }
                    dialog.dismiss()
                }
            }
            ResourceStatus.ERROR -> {
                // Nothing is shown when the error body is not a BaseModel or carries no messages.
                data.data.castOrNull<BaseModel>()?.error?.getArrayErrorMessages()?.let {
                    dialog.context?.apply {
                        showCustomToast(it, ToastStyle.ToastType.DANGER)
                    }
                }
            }
            ResourceStatus.LOADING -> {
                // requireView throws if the dialog has no view when this state arrives.
                dialog.requireView().findViewById<ConstraintLoadingView>(R.id.main_view)
                    .showProgress()
            }
            ResourceStatus.DONE -> {
                dialog.requireView().findViewById<ConstraintLoadingView>(R.id.main_view)
                    .hideProgress()
            }
        }
    }
}
