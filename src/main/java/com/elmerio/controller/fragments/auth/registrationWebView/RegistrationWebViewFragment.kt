/*
 * Shows the server-hosted registration form in a WebVuw and connects it to the app. The page is
 * loaded from the configured base URL, and pull-to-refresh reloads it. Page scripts send events
 * through a JavaScript interface to WebEventHandler, and picked files return through
 * onActivityResult to the pending chooser callback. The screen title is pushed to the host
 * listener each time the fragment starts.
 */
package com.elmerio.controller.fragments.auth.registrationWebView

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.ui.webview.callbacks.FileChooserHandler
import app.ui.webview.callbacks.IgnoreStringLambda
import app.util.setLog
import com.elmerio.controller.fragments.BaseFragment
import com.elmerio.model.enums.FragmentFunctionType
import com.elmerio.model.singleton.AppSettingsHolder
import com.elmerio.model.webEvents.ElmerioWebEventWithData
import com.elmerio.mokabalalwancom.R
import com.elmerio.view.webVuw.WebVuw
import web.client.TitleChromeClient

class RegistrationWebViewFragment : BaseFragment(), SwipeRefreshLayout.OnRefreshListener {

    /**
     * Pending WebView file chooser callback; onActivityResult delivers the picked files to it and
     * then clears it.
     */
    var filePathCallback: ValueCallback<Array<Uri>>? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        return inflater.inflate(R.layout.fragment_registration_web_view, container, false)
    }

    override fun onDestroyed() {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onRefresh() {
        view?.findViewById<WebVuw>(R.id.web_view)?.refresh()
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so the title is set again when returning to this screen; skipped
        // when the fragment has no context.
        context?.let {
            listener?.onFunctionCall(
                FragmentFunctionType.SetTitle,
                it.getString(R.string.register_form)
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<WebVuw>(R.id.web_view)?.webView?.setWebChromeClient(
            TitleChromeClient(IgnoreStringLambda.instance, FileChooserHandler(this))
        )
        // A null baseURL becomes an empty string, leaving only the relative path
        // "/login?form=registration".
        requireView().findViewById<WebVuw>(R.id.web_view).let { vuw ->
            vuw.loadUrlWithHeaders(
                "${AppSettingsHolder.singletonAppData.baseURL ?: ""}/login?form=registration"
            )

            vuw.swipeRefresh.setOnRefreshListener(this@RegistrationWebViewFragment)

            // Page scripts reach the app through the object named "Android", and each event is
            // passed on to WebEventHandler with this view and fragment.
            vuw.webView.addJavascriptInterface(
                ElmerioWebEventWithData(
                    WebEventHandler(
                        vuw = vuw,
                        this
                    )
                ), "Android"
            )
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (this.filePathCallback == null) return
        val REQUEST_CODE = 100


        // Results under any other request code are ignored and leave the callback pending.
        if (requestCode == REQUEST_CODE) {
            filePathCallback?.onReceiveValue(
                WebChromeClient.FileChooserParams.parseResult(
                    resultCode,
                    data
                )
            )
            // Cleared so the same chooser callback is not answered twice.
            filePathCallback = null
            context?.let {
                it.setLog("upload_transaction_image")
            }
        }
    }
}
