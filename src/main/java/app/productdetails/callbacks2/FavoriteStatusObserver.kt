/*
 * Reports the outcome of an add-to-favorites or remove-from-favorites request as a toast through
 * the fragment's listener. The isFavorite flag given at construction chooses which success string
 * is shown. One instance is therefore built per request, carrying the direction that request took.
 */
package app.productdetails.callbacks2

import androidx.lifecycle.Observer
import app.network.Resource
import app.network.ResourceStatus
import app.util.castOrNull
import com.elmerio.controller.fragments.sub.productDetails.subControllers.CommentsAndOffersFragment
import com.elmerio.model.components.order.BaseModel
import com.elmerio.model.enums.FragmentFunctionType
import com.elmerio.mokabalalwancom.R

class FavoriteStatusObserver(
    private val fragment: CommentsAndOffersFragment,
    private val isFavorite: Boolean
) : Observer<Any?> {

    override fun onChanged(response: Any?) {
        val result = response as Resource<*>
        when (result.status) {
            ResourceStatus.SUCCESS -> {
                fragment.listener?.onFunctionCall(
                    FragmentFunctionType.ShowElmerioSuccessToast,
                    if (isFavorite) fragment.getString(R.string.success_add_to_favorite)
                    else fragment.getString(R.string.success_remove_from_favorite)
                )
            }

            ResourceStatus.ERROR -> {
                // Error messages come from the data only when it is a BaseModel; otherwise null is
                // passed as the message.
                fragment.listener?.onFunctionCall(
                    FragmentFunctionType.ShowElmerioFailedToast,
                    result.data.castOrNull<BaseModel>()?.error?.getArrayErrorMessages()
                )
            }

            else -> Unit
        }
    }
}
