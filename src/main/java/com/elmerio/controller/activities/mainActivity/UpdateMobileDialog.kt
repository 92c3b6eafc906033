/*
 * Shows a dialog that collects a mobile number and a verification code and runs a two-step
 * verification through AuthRepository. The first successful request uses verify type 1 and clears
 * isSignUpMode, so the next submit uses type 8. When that second request succeeds, the dialog sets
 * isVerified and dismisses itself. When the view is destroyed, by that dismissal or in any other
 * way, onResult receives isVerified, so callers get false unless the second step succeeded.
 */
package com.elmerio.controller.activities.mainActivity

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import app.network.Resource
import app.network.ResourceStatus
import g.injection.ToastStyle.ToastType
import app.repo.AuthRepository
import app.util.GradientDrawableFactory as DrawableHelper
import app.util.GradientDrawableFactory
import app.util.compatColor as viewCompatColor
import app.util.compatColor
import app.util.getButtonBackgroundColor
import app.util.getCornerRadii as cornerRadiiOf
import app.util.getSizeInDP as sizePx
import app.util.getSizeInDPAsFloat as sizePxFloat
import app.util.getSizeInDPAsFloat
import app.util.showCustomToast
import com.elmerio.mokabalalwancom.R
import kotlinx.android.synthetic.main.dialog_update_mobile.*

class UpdateMobileDialog() : DialogFragment() {

    // Set directly or through the secondary constructor; invoked from onDestroyView each time the
    // dialog's view is destroyed.
    var onResult: ((Boolean) -> Unit)? = null
    private var isVerified = false
    // Starts true so the first request uses type 1; it is cleared only after that request succeeds
    // and is never set back.
    private var isSignUpMode = true

    constructor(onResult: ((Boolean) -> Unit)?) : this() {
        this.onResult = onResult
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Sets a full-screen window here; onViewCreated later narrows the height to WRAP_CONTENT,
        // and that later call is the one left in effect.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        return inflater.inflate(R.layout.dialog_update_mobile, container, false)
    }

    override fun getTheme() = R.style.NoMarginsDialog

    override fun onDestroyView() {
        super.onDestroyView()
        onResult?.invoke(isVerified)
    }

    @SuppressLint("RestrictedApi")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        // Setup
        val titleBackground = GradientDrawableFactory.createGradient(solidColor = getButtonBackgroundColor())
        // Passes 8dp for the first two corner values and 0 for the last two, so the title
        // container is rounded on one side only.
        titleBackground.setCornerRadii(
            cornerRadiiOf(
                title_container.sizePxFloat(8f),
                title_container.sizePxFloat(8f),
                0f,
                0f
            )
        )
        title_container.background = titleBackground

        main_view.background =
            GradientDrawableFactory.createGradient(corner = main_view.getSizeInDPAsFloat(8f),
                solidColor = main_view.compatColor(R.color.white))

        btn_submit.background =
            GradientDrawableFactory.createGradient(corner = btn_submit.getSizeInDPAsFloat(8f),
                solidColor = getButtonBackgroundColor())

        // The click only asks auth_mobile_input for its data; the request itself is made in the
        // argOnClickSubmit callback set below.
        btn_submit.setOnClickListener {
            auth_mobile_input.getData()
        }

        // Setup
        auth_mobile_input.background =
            DrawableHelper.createGradient(
                strokeWidth = auth_mobile_input.sizePx(1f),
                strokeColor = auth_mobile_input.viewCompatColor(R.color.lighter_border),
                corner = auth_mobile_input.getSizeInDPAsFloat(8f),
                solidColor = auth_mobile_input.compatColor(R.color.lighter_border)
            )
        // Proceeds only when phone, code and country ISO are all non-null; if any of them is null,
        // nothing happens and no toast is shown.
        auth_mobile_input.argOnClickSubmit = { phone, code, countryISO ->
            if (phone != null && code != null && countryISO != null) {
                if (auth_mobile_input.validMobile) {
                    // The same pin_view text is sent with either type; for example, the first
                    // submit sends type 1, and after that succeeds the next submit sends type 8.
                    val verifyType = if (isSignUpMode) 1 else 8
                    val repo = AuthRepository()
                    repo.requestVerification(
                        verifyType,
                        countryISO = countryISO,
                        mobile = phone,
                        code = code,
                        verifyCode = pin_view.text.toString()
                    ).observe(viewLifecycleOwner, Observer { result ->
                        when (result.status) {
                            ResourceStatus.SUCCESS -> {
                                main_view.hideProgress()
                                // Checks the verifyType captured when this request was made rather
                                // than the current isSignUpMode, so a response is handled
                                // according to the step that produced it.
                                if (verifyType == 1) {
                                    isSignUpMode = false
                                } else {
                                    isVerified = true
                                    dismiss()
                                }
                            }
                            // An error only hides progress and keeps the current mode, so the same
                            // step can be retried.
                            ResourceStatus.ERROR -> main_view.hideProgress()
                            ResourceStatus.LOADING -> main_view.showProgress()
                            else -> {
                            }
                        }
                    })
                } else {
                    // An invalid number shows a danger toast instead of making any request.
                    auth_mobile_input.context?.showCustomToast(
                        getString(R.string.please_enter_required_data),
                        ToastType.DANGER
                    )
                }
            }
        }
    }
}
