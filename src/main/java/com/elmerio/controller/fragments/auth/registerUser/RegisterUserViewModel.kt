/*
 * Holds the registration screen's cached root view and response callback, and starts registration
 * requests on its behalf.
 */
package com.elmerio.controller.fragments.auth.registerUser

import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import app.network.Resource
import app.repo.RegisterRepository
import com.elmerio.model.enums.VerifiedMethod

class RegisterUserViewModel : ViewModel() {

    var rootView: View? = null
    var responseCallback: ((Resource<*>) -> Unit)? = null

    fun register(
        lifecycleOwner: LifecycleOwner,
        mobile: String,
        countryCode: String,
        countryKey: String,
        verificationCode: String,
        verifiedBy: VerifiedMethod,
        email: String,
        firstName: String,
        lastName: String
    ) {
        // Each call creates a new repository request and an observer tied to the given lifecycle
        // owner. Every emitted Resource goes to responseCallback and is dropped while none is set.
        RegisterRepository().registerUser(
            7,
            email,
            mobile,
            countryCode,
            countryKey,
            verificationCode,
            verifiedBy,
            firstName,
            lastName
        ).observe(lifecycleOwner) { theResponse ->
            responseCallback?.invoke(theResponse)
        }
    }
}
