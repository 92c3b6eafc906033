/*
 * Sign-in input that defaults to mobile auth with the +966 dialing key and the SA country code;
 * its vars are filled in place.
 */
package com.elmerio.model

import com.elmerio.controller.fragments.auth.signIn.views.TabContainer
import java.io.Serializable

data class AuthModel(
    var authType: TabContainer.AuthType = TabContainer.AuthType.Mobile,
    var code: String = "",
    var mobile: String = "",
    var countryKey: String = "+966",
    var email: String = "",
    var countryCode: String = "SA"
) : Serializable
