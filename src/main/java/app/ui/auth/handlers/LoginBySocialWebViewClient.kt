/*
 * Shows and hides the fragment's main-view loading indicator while a social-login page loads in a
 * WebView, and reports each URL that starts loading or is navigated to through pageCallback. The
 * indicator is shown on resource loads and link navigation and hidden when a page starts or
 * finishes. If the fragment has no view, the safe calls skip the indicator update.
 */
package app.ui.auth.handlers

import android.graphics.Bitmap
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.elmerio.controller.fragments.auth.signIn.LoginBySocialFragment
import com.elmerio.mokabalalwancom.R
import com.elmerio.view.ConstraintLoadingView

class LoginBySocialWebViewClient(
  private val fragment: LoginBySocialFragment,
  private val pageCallback: (String?, WebView?) -> Unit
) : WebViewClient() {

  override fun onPageFinished(view: WebView?, url: String?) {
    (fragment.view?.findViewById<View>(R.id.main_view) as ConstraintLoadingView?)?.hideProgress()
  }

  override fun onLoadResource(view: WebView?, url: String?) {
    (fragment.view?.findViewById<View>(R.id.main_view) as ConstraintLoadingView?)?.showProgress()
  }

  override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
    (fragment.view?.findViewById<View>(R.id.main_view) as ConstraintLoadingView?)?.hideProgress()
    pageCallback(url, view)
  }

  override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
    (fragment.view?.findViewById<View>(R.id.main_view) as ConstraintLoadingView?)?.showProgress()

    // Navigations that arrive without a request object are not reported to pageCallback.
    if (request != null) {
      val url = request.url.toString()
      pageCallback(url, view)
    }

    // Returning false lets the WebView load the URL itself after the callback has seen it.
    return false
  }
}
