package app.notifications

import androidx.lifecycle.Observer
import app.network.Resource
import app.util.castOrNull
import app.util.navigateToProductDetailsFragment as navigateToProductDetails
import com.elmerio.controller.fragments.main.notifications.NotificationsFragment
import com.elmerio.model.ResponseModel
import com.elmerio.model.components.ProductDetails
import com.elmerio.model.components.order.BaseModel
import com.elmerio.model.enums.FragmentFunctionType
import com.elmerio.mokabalalwancom.R
import com.elmerio.view.ConstraintLoadingView

/**
 * Handles the cart request fired from a click on a product notification: opens
 * the product on success, shows a failure toast on error and updates the
 * `main_view` loading state when the view exists.
 */
class NotificationsChangedObserver(
    private val fragment: NotificationsFragment
) : Observer<Resource<*>> {
    /**
     * Unlike the categories observer, view lookups are null-safe, so a response arriving after the
     * view is destroyed only skips the progress update; a null Resource still throws.
     */
    override fun onChanged(o: Resource<*>?) {
        // Status ordinals: 0 success, 1 error, 2 loading
        when (o!!.status.ordinal) {
            0 -> {
                val resp = o.data.castOrNull<ResponseModel<*>>()
                if (resp != null) {
                    // Throws if data is non-null but not ProductDetails.
                    val productDetails = resp.data as ProductDetails?
                    if (productDetails != null) {
                        fragment.navigateToProductDetails(productDetails)
                    }
                }
                fragment.view?.findViewById<ConstraintLoadingView>(R.id.main_view)?.hideProgress()
            }
            1 -> {
                fragment.view?.findViewById<ConstraintLoadingView>(R.id.main_view)?.hideProgress()
                val jsonError = o.data.castOrNull<BaseModel>()
                fragment.listener?.onFunctionCall(
                    FragmentFunctionType.ShowElmerioFailedToast, jsonError?.error?.message
                )
            }
            2 -> {
                fragment.view?.findViewById<ConstraintLoadingView>(R.id.main_view)?.showProgress()
            }
        }
    }
}
