/*
 * Answers a WebView file-chooser request for the registration fragment. It launches the intent
 * built from the chooser params, limited to openable images, after storing the WebView's callback
 * on the fragment.
 */
package app.ui.webview.callbacks

import android.content.Intent
import android.net.Uri
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import com.elmerio.controller.fragments.auth.registrationWebView.RegistrationWebViewFragment

class FileChooserHandler(private val fragment: RegistrationWebViewFragment) : (
  ValueCallback<Array<Uri>>?,
  WebChromeClient.FileChooserParams?
) -> Unit {

  override fun invoke(filePathCallback: ValueCallback<Array<Uri>>?, fileChooserParams: WebChromeClient.FileChooserParams?) {
    if (fileChooserParams != null) {
      val intent = fileChooserParams.createIntent()

      try {
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        intent.type = "image/*"

        // The callback is stored before the activity starts, so it is already in place when a
        // result comes back.
        fragment.filePathCallback = filePathCallback
        fragment.startActivityForResult(
          intent,
          100
        )
      } catch (e: Exception) {
        // A failure to launch, such as no activity able to handle the intent, is only logged.
        e.printStackTrace()
      }
    }
  }
}
