package app.productdetails.callbacks

import androidx.lifecycle.Observer
import app.network.Resource
import g.injection.ToastStyle
import app.util.castOrNull
import app.util.showCustomToast
import com.elmerio.controller.fragments.sub.productDetails.QuickOrderDialog
import com.elmerio.model.components.order.BaseModel
import com.elmerio.mokabalalwancom.R
import com.elmerio.view.ConstraintLoadingView

/**
 * Observes a quick-order request for the dialog. On success it reads the dialog's quickCheckout
 * rather than this emission's payload.
 */
class QuickOrderObserver<T>(
    private val dialog: QuickOrderDialog
) : Observer<T> {

    override fun onChanged(data: T) {
        when ((data as Resource).status) {
            Resource.Status.SUCCESS -> {
                dialog.quickCheckout?.let {
                    // With no thanks message the dialog stays open and no toast is shown.
                    val thanksMsg = it.data?.thanksMsg ?: return
                    dialog.context?.apply {
                        showCustomToast(thanksMsg, ToastStyle.ToastType.SUCCESS)
                    }
                    dialog.dismissDialog()
                }
            }
            Resource.Status.ERROR -> {
                // An error payload without messages produces no toast at all.
                castOrNull<BaseModel>(data.data)?.error?.arrayErrorMessages?.let {
                    dialog.context?.apply {
                        showCustomToast(it, ToastStyle.ToastType.DANGER)
                    }
                }
            }
            Resource.Status.START -> {
                // Progress is shown on the dialog's root loading view, so requireView() needs the
                // dialog's view to be alive.
                dialog.requireView().findViewById<ConstraintLoadingView>(R.id.main_view)
                    .showProgress()
            }
            Resource.Status.END -> {
                dialog.requireView().findViewById<ConstraintLoadingView>(R.id.main_view)
                    .hideProgress()
            }
        }
    }
}
