/*
 * Follows a product details request and navigates once it succeeds. Loading shows the progress on
 * the main_view ConstraintLoadingView, and an error hides it and shows the error message. A
 * success with product data hides the progress and navigates to a product details screen for that
 * product. DONE and any other status are ignored.
 */
package app.productdetails.callbacks

import com.elmerio.controller.fragments.sub.productDetails.ProductDetailsFragment
import com.elmerio.model.ResponseModel
import com.elmerio.model.components.ProductDetails
import com.elmerio.model.components.order.BaseModel
import com.elmerio.model.enums.FragmentFunctionType
import com.elmerio.mokabalalwancom.R
import com.elmerio.view.ConstraintLoadingView
import app.util.castOrNull
import app.util.navigateToProductDetailsFragment
import app.network.Resource
import app.network.ResourceStatus
import androidx.lifecycle.Observer

class ProductDetailsObserver(private val fragment: ProductDetailsFragment) : Observer<Resource<*>> {
    override fun onChanged(resource: Resource<*>) {
        when (resource.status) {
            ResourceStatus.ERROR -> {
                fragment.listener?.onFunctionCall(
                    FragmentFunctionType.ShowElmerioFailedToast,
                    resource.data.castOrNull<BaseModel>()?.error?.message
                )
                fragment.view?.findViewById<ConstraintLoadingView?>(R.id.main_view)?.hideProgress()
            }

            ResourceStatus.LOADING ->
                fragment.view?.findViewById<ConstraintLoadingView?>(R.id.main_view)?.showProgress()

            ResourceStatus.SUCCESS -> {
                // If the data is missing or fails the cast, the progress stays shown and nothing
                // navigates; every view lookup is skipped while fragment.view is null.
                resource.data.castOrNull<ResponseModel<ProductDetails>>()?.data?.let {
                    fragment.view?.findViewById<ConstraintLoadingView?>(R.id.main_view)
                        ?.hideProgress()
                    fragment.navigateToProductDetailsFragment(it)
                }
            }
            else -> {}
        }
    }
}
