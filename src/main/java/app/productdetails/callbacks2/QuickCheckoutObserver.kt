/*
 * Drives the UI for a quick checkout request. The loader is shown and hidden through the
 * fragment's listener, while success and error appear as custom toasts directly on the fragment's
 * context. The thanks text comes from the QuickCheckout settings passed in, not from the response.
 */
package app.productdetails.callbacks2

import androidx.lifecycle.Observer
import app.network.Resource
import app.network.ResourceStatus
import app.util.castOrNull
import app.util.showCustomToast
import com.elmerio.controller.fragments.sub.productDetails.subControllers.CommentsAndOffersFragment
import com.elmerio.model.AppSetting
import com.elmerio.model.components.order.BaseModel
import com.elmerio.model.enums.FragmentFunctionType
import g.injection.ToastStyle

class QuickCheckoutObserver(
    private val fragment: CommentsAndOffersFragment,
    private val checkout: AppSetting.QuickCheckout?
) : Observer<Any?> {

    override fun onChanged(response: Any?) {
        val result = response as Resource<*>
        when (result.status) {
            ResourceStatus.SUCCESS -> {
                // No toast is shown when the settings, their data or the thanks message is null,
                // or when the fragment has no context.
                checkout?.data?.thanksMsg?.let { msg ->
                    fragment.context?.showCustomToast(
                        message = msg,
                        type = ToastStyle.ToastType.SUCCESS
                    )
                }
            }

            ResourceStatus.ERROR -> {
                // A danger toast appears only when the data is a BaseModel carrying error
                // messages.
                result.data.castOrNull<BaseModel>()?.error?.getArrayErrorMessages()?.let { msg ->
                    fragment.context?.showCustomToast(
                        message = msg,
                        type = ToastStyle.ToastType.DANGER
                    )
                }
            }

            ResourceStatus.LOADING -> {
                fragment.listener?.onFunctionCall(FragmentFunctionType.ShowLoader)
            }

            else -> {
                // the fourth status ends the loading state
                if (result.status.ordinal == 3) {
                    fragment.listener?.onFunctionCall(FragmentFunctionType.HideLoader)
                }
            }
        }
    }
}
