/*
 * Turns each product-details Resource it receives into UI actions on the categories fragment. A
 * success opens the returned product, an error shows the failure toast, and a loading event shows
 * the main_view progress. Both the success and error branches hide that progress again. Every
 * branch reaches the view through requireView, so events are expected only while the fragment's
 * view exists.
 */
package app.categories

import androidx.lifecycle.Observer
import app.network.Resource
import app.util.castOrNull
import app.util.navigateToProductDetailsFragment
import com.elmerio.controller.fragments.main.categories.CategoriesFragment
import com.elmerio.model.ResponseModel
import com.elmerio.model.components.ProductDetails
import com.elmerio.model.components.order.BaseModel
import com.elmerio.model.enums.FragmentFunctionType
import com.elmerio.mokabalalwancom.R
import com.elmerio.view.ConstraintLoadingView

/**
 * Handles product-details results for [CategoriesFragment]: opens the product on
 * success, shows a failure toast on error and updates the `main_view` loading state.
 */
class CategoriesChangedObserver(
    private val fragment: CategoriesFragment
) : Observer<Resource<*>> {
    override fun onChanged(o: Resource<*>?) {
        // Status ordinals: 0 success, 1 error, 2 loading
        when (o!!.status.ordinal) {
            0 -> {
                // castOrNull yields null when the payload is not a ResponseModel, and in that case
                // no product is opened.
                val resp = o.data.castOrNull<ResponseModel<*>>()
                if (resp != null) {
                    val productDetails = resp.data as ProductDetails?
                    if (productDetails != null) {
                        fragment.navigateToProductDetailsFragment(productDetails)
                    }
                }
                // This runs whether or not a product was found, so the spinner stops on every
                // success.
                fragment.requireView().findViewById<ConstraintLoadingView>(R.id.main_view).hideProgress()
            }
            1 -> {
                fragment.requireView().findViewById<ConstraintLoadingView>(R.id.main_view).hideProgress()
                // When the error payload is not a BaseModel, the toast is requested with a null
                // message.
                val jsonError = o.data.castOrNull<BaseModel>()
                fragment.listener?.onFunctionCall(
                    FragmentFunctionType.ShowElmerioFailedToast, jsonError?.error?.message
                )
            }
            2 -> {
                fragment.requireView().findViewById<ConstraintLoadingView>(R.id.main_view).showProgress()
            }
        }
    }
}
