/*
 * Drives the edit-user-information sheet from the state of its requests. Success for request id 1
 * or 2 moves the sheet into a code-verification state and keeps it open. Success for any other id
 * shows a success or failure toast from the response, hides the keyboard, runs the completion
 * callback and dismisses the sheet. Errors clear the entered code and show the server's error
 * messages, while loading and done toggle the progress on the main view.
 */
package app.profile.edit

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import com.chaos.view.PinView
import com.elmerio.controller.fragments.restaurant.profile.EditUserInformationSheetBottomFragment
import com.elmerio.model.components.order.BaseModel
import com.elmerio.model.enums.FragmentFunctionType
import com.elmerio.mokabalalwancom.R
import com.elmerio.view.ConstraintLoadingView
import com.elmerio.view.commonViews.MobileInputView
import com.elmerio.widgets.ElmerioTextView
import app.network.Resource
import app.network.ResourceStatus
import app.util.GradientDrawableFactory
import app.util.castOrNull
import app.util.dispatchFragmentFunction
import app.util.forceHideKeyboard
import app.util.forceShowKeyboard
import app.util.getSizeInDPAsFloat as getSizeInDpAsFloat
import app.util.getSizeInDPAsFloat
import app.util.compatColor as getViewCompatColor
import app.util.isHidden as setHidden

class EditUserInfoObserver<T : Any?>(
    private val fragment: EditUserInformationSheetBottomFragment
) : Observer<T> {

    @Override
    override fun onChanged(res: T) {
        val resource = res as Resource<Any>
        when (resource.status) {
            ResourceStatus.SUCCESS -> {
                // The sheet stays open for these ids; the PinTextWatcher installed by
                // showVerificationState then submits once four characters are typed.
                if (resource.reqId == 1 || resource.reqId == 2) {
                    showVerificationState(fragment)
                    return
                }
                val model = resource.data.castOrNull<BaseModel>()
                model
                    ?.success
                    ?.let { success ->
                        if (success) fragment.listener?.onFunctionCall(
                            FragmentFunctionType.ShowElmerioSuccessToast,
                            model.message
                        )
                        else fragment.listener?.onFunctionCall(
                            FragmentFunctionType.ShowElmerioFailedToast,
                            model.message
                        )
                    }
                    ?: kotlin.run {
                        // Runs whenever the chain above yields null, which includes a missing
                        // model or a missing success flag, and shows the failure toast with no
                        // message.
                        fragment.listener?.dispatchFragmentFunction(
                            FragmentFunctionType.ShowElmerioFailedToast
                        )
                    }
                // Keyboard, callback and dismissal follow every success with another id, whatever
                // the success flag said.
                fragment.requireActivity().forceHideKeyboard()
                fragment.onCompleteCallback?.invoke()
                fragment.dismiss()
            }

            ResourceStatus.ERROR -> {
                val errorMsg = resource.data.castOrNull<BaseModel>()?.error?.getArrayErrorMessages()
                // Emptying the code field lets the user type a fresh code, which the watcher
                // submits again at four characters.
                fragment.view?.findViewById<PinView>(R.id.pin_view)?.text?.clear()
                // errorMsg is passed even when the body did not parse and it is null.
                fragment.listener?.onFunctionCall(FragmentFunctionType.ShowElmerioFailedToast, errorMsg)
            }

            ResourceStatus.LOADING -> fragment.requireView().findViewById<ConstraintLoadingView>(R.id.main_view)
                .showProgress()

            ResourceStatus.DONE -> fragment.requireView().findViewById<ConstraintLoadingView>(R.id.main_view)
                .hideProgress()

            else -> Unit
        }
    }

    /**
     * Locks the send button and the mobile input, reveals the verification container, and puts
     * focus and the keyboard on the pin view.
     */
    private fun showVerificationState(fragment: EditUserInformationSheetBottomFragment) {
        fragment.requireView().findViewById<ElmerioTextView>(R.id.btn_send_information).apply {
            background = GradientDrawableFactory.createGradient(
                corner = getSizeInDPAsFloat(8f),
                strokeColor = getViewCompatColor(R.color.light_border)
            )

            isEnabled = false
        }
        fragment.requireView().findViewById<MobileInputView>(R.id.auth_mobile_input).apply {
            mobileInput?.isEnabled = false
            countryCodeView?.isEnabled = false
        }

        fragment.requireView().findViewById<ConstraintLayout>(R.id.verification_container)
            .setHidden(false)

        fragment.requireView().findViewById<PinView>(R.id.pin_view).apply {
            requestFocus()
            // Both setText calls run before the watcher is added below, so neither reaches this
            // watcher, and the field ends up empty.
            setText("1")
            setText("")
            fragment.context?.forceShowKeyboard()

            setAnimationEnable(true)

            // The watcher submits the entered code once the field holds four characters.
            addTextChangedListener(PinTextWatcher(fragment))
        }
    }
}
