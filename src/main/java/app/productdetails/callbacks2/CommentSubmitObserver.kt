/*
 * Turns each status update of a comment submission into a toast request sent through the
 * fragment's listener. On success it reads the message from the SendCommentResponse inside the
 * ResponseModel. On error it reads the messages from a BaseModel, and it ignores any other status.
 */
package app.productdetails.callbacks2

import androidx.lifecycle.Observer
import app.network.Resource
import app.network.ResourceStatus
import app.util.castOrNull
import com.elmerio.controller.fragments.sub.productDetails.subControllers.CommentsAndOffersFragment
import com.elmerio.model.ResponseModel
import com.elmerio.model.components.order.BaseModel
import com.elmerio.model.components.order.SendCommentResponse
import com.elmerio.model.enums.FragmentFunctionType

class CommentSubmitObserver(private val fragment: CommentsAndOffersFragment) : Observer<Any?> {

    override fun onChanged(response: Any?) {
        // Every emitted value must be a Resource; anything else, null included, makes this cast
        // throw.
        val result = response as Resource<*>

        when (result.status) {
            ResourceStatus.SUCCESS -> {
                with(result.data.castOrNull<ResponseModel<*>>()?.data as SendCommentResponse?) {
                    fragment.listener?.onFunctionCall(FragmentFunctionType.ShowElmerioSuccessToast,this?.message)
                }

            }

            ResourceStatus.ERROR -> {
                fragment.listener?.onFunctionCall(
                    FragmentFunctionType.ShowElmerioFailedToast,
                    result.data.castOrNull<BaseModel>()?.error?.getArrayErrorMessages()
                )
            }

            else -> Unit
        }


    }
}
