/*
 * Observes Resource values for the branches screen. Successes are forwarded to the view model's
 * onResult callback, and errors are shown as a danger toast in the given context. LOADING and DONE
 * are dropped.
 */
package app.restaurant.branch

import android.content.Context
import androidx.lifecycle.Observer
import g.injection.ToastStyle.ToastType
import app.network.Resource
import app.network.ResourceStatus
import app.util.castOrNull
import app.util.showCustomToast
import com.elmerio.controller.fragments.restaurant.restaurantBranches.RestaurantBranchesViewModel
import com.elmerio.model.components.order.BaseModel

class RestaurantBranchErrorObserver<T>(
    private val viewModel: RestaurantBranchesViewModel,
    private val context: Context
) : Observer<T> {
    override fun onChanged(t: T?) {
        val resource = t as Resource<*>
        when (resource.status) {
            ResourceStatus.SUCCESS -> viewModel.onResult?.invoke(resource)

            ResourceStatus.ERROR -> {
                val baseModel = resource.data.castOrNull<BaseModel>()
                // No toast appears when the payload is not a BaseModel or carries no error
                // messages.
                baseModel?.error?.getArrayErrorMessages()?.let {
                    context.showCustomToast(
                        it,
                        ToastType.DANGER
                    )
                }
            }

            else -> Unit
        }
    }
}
