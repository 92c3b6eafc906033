/*
 * Keeps the state of the verification screen across view recreation: the auth model, the inflated
 * root view and the result callback that the fragment sets. sendVerificationCode builds a new
 * AuthRepository request and observes its result with an observer that wraps this view model, for
 * as long as the given lifecycle owner is active.
 */
package com.elmerio.controller.fragments.auth.verificationCode

import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import app.auth.verificationcode.VerificationModelObserver
import app.network.Resource
import app.repo.AuthRepository
import com.elmerio.model.AuthModel
import com.elmerio.model.enums.ResendCodeType

class VerificationViewModel : ViewModel() {
    var authModel = AuthModel()
    var rootView: View? = null
    /**
     * Replaced by the fragment on each onViewCreated, so results reach the live fragment.
     */
    var onResultListener: ((Resource<*>) -> Unit)? = null


    fun sendVerificationCode(
        lifecycleOwner: LifecycleOwner,
        requestType: Int,
        type: ResendCodeType = ResendCodeType.sms,
        code: String = "",
        mobile: String = "",
        countryKey: String = "",
        email: String = "",
        countryCode: String = ""
    ) {
        AuthRepository().requestCode(
            requestType = requestType,
            email = email,
            mobile = mobile,
            countryKey = countryKey,
            countryCode = countryCode,
            code = code,
            type = type
        ).observe(lifecycleOwner, VerificationModelObserver(this@VerificationViewModel))
    }

}
