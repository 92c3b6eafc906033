/*
 * Receives events from the registration page's script bridge and acts on two of them. An alert
 * event whose JSON data carries details.message is shown as a success toast through the fragment's
 * listener. A registration success event navigates up from the web view's navigation controller,
 * and other event names are ignored.
 */
package com.elmerio.controller.fragments.auth.registrationWebView

import androidx.navigation.Navigation
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.elmerio.model.enums.FragmentFunctionType
import com.elmerio.view.webVuw.WebVuw

class WebEventHandler(
    private val vuw: WebVuw,
    private val fragment: RegistrationWebViewFragment
) : (String, String) -> Unit {
    override fun invoke(event: String, data: String) {
        when (event) {
            "user-web-view-alerts" -> {
                val jsonObject = Gson().fromJson(data, JsonObject::class.java)
                // A JSON null message skips the toast.
                if (!jsonObject
                    .getAsJsonObject("details")
                        .get("message").isJsonNull
                ) {
                    jsonObject
                        .getAsJsonObject("details")
                        .get("message").asString
                        ?.also {
                            fragment.listener?.onFunctionCall(
                                FragmentFunctionType.ShowElmerioSuccessToast,
                                it
                            )
                        }
                }
            }

            "auth::registration.success" -> {
                Navigation.findNavController(vuw).navigateUp()
            }
        }
    }

}
