/*
 * Reacts to add-to-cart LiveData updates by branching on the Resource status ordinal. Ordinal 0
 * stores the returned cart count, then asks the listener for a success toast with the response
 * message and a badge refresh. Ordinals 2 and 3 show and hide the loader, and any other ordinal is
 * ignored.
 */
package app.productdetails.callbacks2

import androidx.lifecycle.Observer
import com.elmerio.controller.fragments.sub.productDetails.subControllers.CommentsAndOffersFragment
import com.elmerio.model.OnAddItemToCart
import com.elmerio.model.ResponseModel
import com.elmerio.model.enums.FragmentFunctionType
import app.network.Resource
import app.util.*
import app.prefs.CartStore

/**
 * Observer for the add-to-cart request.
 *
 * Stores the returned cart count, shows the success toast and refreshes the badge,
 * and shows or hides the loader while the request runs.
 *
 * @param commentsFragment The fragment displaying the comments.
 */
class CommentsChangeObserver<T>(
    private val commentsFragment: CommentsAndOffersFragment
) : Observer<T> {

    override fun onChanged(message: T) {
        // The cast throws if the observed value is not a Resource, so T must carry one.
        val liveDataModel = message as Resource<*>

        when (liveDataModel.status.ordinal) {
            0 -> {
                val responseData = liveDataModel.data.castOrNull<ResponseModel<*>>()

                // With no fragment context, nothing in this branch runs: no count is stored and
                // there is no toast and no badge update.
                commentsFragment.context?.let { context ->
                    val data = responseData?.data as OnAddItemToCart?

                    val count = data?.cart?.count

                    // A null data or cart yields a null count, which is passed on unchanged.
                    CartStore.getInstance().updateCartCount(context, count)

                    commentsFragment.listener?.onFunctionCall(
                        FragmentFunctionType.ShowElmerioSuccessToast,
                        responseData?.message ?: ""
                    )

                    commentsFragment.listener?.onFunctionCall(
                        FragmentFunctionType.UpdateBadgeCounter
                    )
                }
            }

            2 -> {
                commentsFragment.listener?.onFunctionCall(
                    FragmentFunctionType.ShowLoader
                )
            }

            3 -> {
                commentsFragment.listener?.onFunctionCall(
                    FragmentFunctionType.HideLoader
                )
            }
        }
    }
}
