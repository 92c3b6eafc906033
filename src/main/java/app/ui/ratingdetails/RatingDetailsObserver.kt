/*
 * Turns the status of one rating-details request into view model updates. Errors show a danger
 * toast, success publishes either the rating details or a message, and loading changes go to the
 * view model's callback together with the request type.
 */
package app.ui.ratingdetails

import android.content.Context
import androidx.lifecycle.Observer
import g.injection.ToastStyle
import app.network.Resource
import app.network.ResourceStatus
import app.util.castOrNull
import app.util.showCustomToast
import com.elmerio.controller.fragments.sub.ratingDetails.RatingDetailsViewModel
import com.elmerio.model.OrderDetailsRating
import com.elmerio.model.ResponseModel
import com.elmerio.model.components.order.BaseModel

class RatingDetailsObserver(
    private val viewModel: RatingDetailsViewModel,
    private val requestType: Int,
    private val context: Context
) : Observer<Resource<*>> {

    override fun onChanged(resource: Resource<*>) {
        when (resource.status) {
            ResourceStatus.ERROR -> {
                val baseModel = resource.data?.castOrNull<BaseModel>()
                // No toast appears when the data is not a BaseModel or holds no error messages.
                baseModel?.error?.getArrayErrorMessages()?.run {
                    context.showCustomToast(this, ToastStyle.ToastType.DANGER)
                }
            }
            ResourceStatus.SUCCESS -> {
                // Request type 2 returns the rating details; other requests only return a message
                if (requestType == 2) {
                    viewModel.ratingDetails.value =
                        resource.data?.castOrNull<ResponseModel<*>>()?.data as OrderDetailsRating?
                } else {
                    viewModel.successMessage.value =
                        resource.data?.castOrNull<ResponseModel<*>>()?.message
                }
            }
            ResourceStatus.LOADING -> {
                // The flag is true here and false for any status other than error, success and
                // loading, and is always tagged with this observer's requestType.
                viewModel.onLoadingChanged?.invoke(true, requestType)
            }
            else -> {
                viewModel.onLoadingChanged?.invoke(false, requestType)
            }
        }
    }
}
