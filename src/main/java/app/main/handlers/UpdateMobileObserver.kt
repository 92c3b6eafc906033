/*
 * Drives the update-mobile dialog from one request's Resource updates, keyed on the status
 * ordinal. The dialogState given at construction decides what ordinal 0 does. State 8 marks the
 * dialog verified and calls onVerified, and any other state locks the phone input and reveals the
 * PIN entry with a PinTextWatcher. Ordinal 1 clears the PIN and toasts any error messages.
 * Ordinals 2 and 3 hide and show the main view's progress overlay.
 */
package app.main.handlers

import androidx.lifecycle.Observer
import app.network.Resource
import app.toast.ToastType
import app.util.castOrNull
import app.util.forceShowKeyboard
import app.util.isHidden as setHidden
import app.util.showCustomToast
import com.chaos.view.PinView
import com.elmerio.controller.activities.mainActivity.UpdateMobileDialog
import com.elmerio.model.components.order.BaseModel
import com.elmerio.mokabalalwancom.R
import com.elmerio.view.ConstraintLoadingView
import com.elmerio.view.commonViews.MobileInputView
import com.elmerio.widgets.ElmerioTextView

/**
 * Observes the update-mobile request and updates the dialog's views.
 */
class UpdateMobileObserver<T>(
    private val dialog: UpdateMobileDialog,
    private val dialogState: Int,
) : Observer<T> {

    override fun onChanged(t: T) {
        val response = t as Resource<*>
        when (response.status.ordinal) {
            0 -> {
                if (dialogState == 8) {
                    dialog.isVerified = true
                    dialog.onVerified()
                } else {
                    val phoneInputWidget = dialog.findViewById<MobileInputView>(R.id.auth_mobile_input)
                    // The number field and country picker are disabled, so the number cannot
                    // change while the PIN is typed.
                    phoneInputWidget.phoneNumberText?.isEnabled = false
                    phoneInputWidget.chooseCountryPickerView?.isEnabled = false

                    val pinView = dialog.findViewById<PinView>(R.id.pin_view)
                    pinView.setHidden(false)
                    dialog.findViewById<PinView>(R.id.pin_view).requestFocus()
                    // Setting and then clearing the text leaves the PIN empty before the keyboard
                    // is forced open.
                    dialog.findViewById<PinView>(R.id.pin_view).setText("1")
                    dialog.findViewById<PinView>(R.id.pin_view).setText("")
                    dialog.context?.forceShowKeyboard()
                    dialog.findViewById<PinView>(R.id.pin_view).setAnimationEnable(true)
                    dialog.findViewById<PinView>(R.id.pin_view)
                        .addTextChangedListener(PinTextWatcher(dialog))

                    dialog.findViewById<ElmerioTextView>(R.id.btn_submit).setHidden(true)
                }
            }

            1 -> {
                dialog.findViewById<PinView>(R.id.pin_view)?.text?.clear()

                // A toast appears only when the payload is a BaseModel carrying error messages.
                // The PIN is cleared either way.
                response.data.castOrNull<BaseModel>()?.error?.arrayErrorMessages?.let { errorMessage ->
                    dialog.context?.showCustomToast(
                        errorMessage,
                        ToastType.DANGER
                    )
                }
            }

            2 -> {
                dialog.findViewById<ConstraintLoadingView>(R.id.main_view).hideProgress()
            }

            3 -> {
                dialog.findViewById<ConstraintLoadingView>(R.id.main_view).showProgress()
            }
        }
    }
}
