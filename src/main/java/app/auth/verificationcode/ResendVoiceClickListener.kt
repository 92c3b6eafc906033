/*
 * Same request as the SMS resend listener but with ResendCodeType.voice; the timer is started
 * before the request is made.
 */
package app.auth.verificationcode

import android.view.View
import com.elmerio.controller.fragments.auth.verificationCode.VerificationCodeFragment
import com.elmerio.model.enums.ResendCodeType
import kotlinx.android.synthetic.main.fragment_verification_code.*

class ResendVoiceClickListener(private val fragment: VerificationCodeFragment) : View.OnClickListener {

    override fun onClick(v: View?) {

        fragment.startResendTimer()
        // The current pin text and the stored mobile, countryKey and countryCode go with request
        // type 5.
        fragment.viewModel.sendVerificationCode(
            lifecycleOwner = fragment,
            requestType = 5,
            type = ResendCodeType.voice,
            code = fragment.pin_view.text.toString(),
            mobile = fragment.viewModel.authModel.mobile,
            countryKey = fragment.viewModel.authModel.countryKey,
            countryCode = fragment.viewModel.authModel.countryCode,
        )
    }
}
