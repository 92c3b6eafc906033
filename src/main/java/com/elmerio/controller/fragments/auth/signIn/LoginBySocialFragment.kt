/*
 * Hosts a WebView that opens the social-login page passed in the fragment arguments and waits for
 * that page to report back through a JavaScript bridge named "Android". On a
 * "mobile::social-authorized" event it reads details.token from the JSON payload, saves it in
 * AppSettingsHolder and in preferences with a timestamp, posts it on the EventBus and asks the
 * listener to finish. Other events change nothing.
 */
package com.elmerio.controller.fragments.auth.signIn

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import app.json.fromJson
import app.ui.auth.handlers.LoginBySocialWebViewClient
import app.util.getPreferencesEditor
import com.google.gson.JsonObject
import com.elmerio.controller.fragments.BaseFragment
import com.elmerio.model.enums.FragmentFunctionType
import com.elmerio.model.eventBus.NotificationToken
import com.elmerio.model.singleton.AppSettingsHolder
import com.elmerio.model.webEvents.ElmerioWebEventWithData
import com.elmerio.mokabalalwancom.R
import org.greenrobot.eventbus.EventBus

class LoginBySocialFragment : BaseFragment() {

    /**
     * Read from the "url_page" argument that SignInFragment.navigateToSocialLogin puts in the
     * bundle, with no locking, and used only in onViewCreated; when the argument is absent it is
     * null and no page is loaded.
     */
    private val urlPage by lazy(LazyThreadSafetyMode.NONE) {
        arguments?.getString("url_page")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_login_social, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // JavaScript has to be enabled here, or the page cannot reach the bridge object registered
        // below.
        requireView().findViewById<WebView>(R.id.web_view).apply {
            settings.domStorageEnabled = true
            settings.userAgentString = "shopapp"
            settings.allowFileAccess = true
            settings.defaultTextEncodingName = "utf-8"
            settings.javaScriptEnabled = true
            settings.javaScriptCanOpenWindowsAutomatically = true
            settings.setSupportMultipleWindows(true)
        }

        // The handler receives this fragment; the trailing lambda ignores both of its arguments.
        requireView().findViewById<WebView>(R.id.web_view).webViewClient = LoginBySocialWebViewClient(this@LoginBySocialFragment) { _, _ -> }

        urlPage?.let {
            // When the app data has no id, the header is sent as "0".
            val storeId = AppSettingsHolder.singletonAppData.id ?: 0L
            val headers = hashMapOf<String,String>("Store-Identifier" to storeId.toString())
            requireView().findViewById<WebView>(R.id.web_view).loadUrl(it,headers)
        }

        requireView().findViewById<WebView>(R.id.web_view).addJavascriptInterface(
            ElmerioWebEventWithData { event, data ->
                when (event) {
                    "mobile::social-authorized" -> {
                        // The payload must be a JSON object whose "details" object holds a string
                        // "token".
                        val jsonObject = data.fromJson<JsonObject>()
                        val token = jsonObject.getAsJsonObject("details").get("token").asString
                        // When the fragment is no longer attached, activity is null and the token
                        // is dropped without being stored.
                        activity?.let { activity ->
                            AppSettingsHolder.token = token
                            // The token_time value records the moment of saving in epoch
                            // milliseconds.
                            activity.getPreferencesEditor().putString("token", token).putLong("token_time", System.currentTimeMillis())
                                .apply()

                            // The token is posted before Finish is requested, so subscribers see
                            // it while this fragment is still present.
                            EventBus.getDefault().post(NotificationToken(token))
                            listener?.onFunctionCall(FragmentFunctionType.Finish, null)
                        }
                    }
                    "mobile::social-error-message" -> {}
                }

            }, "Android"
        )

    }
}
