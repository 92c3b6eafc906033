/*
 * Holds the sign-in state for SignInFragment: the chosen auth type in authModel and the result
 * callback. fetchAuth starts authentication through AuthRepository and observes the result with a
 * ResponseObserver bound to this view model.
 */
package com.elmerio.controller.fragments.auth.signIn

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import app.network.Resource
import app.repo.AuthRepository
import app.ui.auth.handlers.ResponseObserver
import com.elmerio.model.AuthModel

class SignInViewModel : ViewModel() {

    /**
     * Stays null until SignInFragment assigns its response handler in onViewCreated.
     */
    var resultCallback: ((Resource<*>) -> Unit)? = null

    var authModel = AuthModel()

    fun fetchAuth(lifecycleOwner: LifecycleOwner, authForced: Int, mobile: String = "", countryKey: String = "", email: String = "", countryCode: String = "") {
        // The repository takes email before mobile and countryCode before countryKey, which is the
        // reverse of this method's parameter order.
        AuthRepository().authenticate(authForced, email, mobile, countryCode, countryKey, "").observe(lifecycleOwner, ResponseObserver(this))
    }
}
