package web.client

import android.net.Uri
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView

/**
 * Chrome client of the app's web views: hands each page title to [onTitle] and each file chooser
 * request to [onFileChooser], which answers the callback later.
 */
open class TitleChromeClient(
    private val onTitle: (String?) -> Unit,
    private val onFileChooser: (ValueCallback<Array<Uri>>?, WebChromeClient.FileChooserParams?) -> Unit
) : WebChromeClient() {

    override fun onReceivedTitle(view: WebView?, title: String?) {
        super.onReceivedTitle(view, title)
        // The title may be null, and it is passed on as it is.
        onTitle(title)
    }

    override fun onShowFileChooser(
        webView: WebView?,
        filePathCallback: ValueCallback<Array<Uri>>?,
        fileChooserParams: FileChooserParams?
    ): Boolean {
        onFileChooser(filePathCallback, fileChooserParams)
        // Returning true claims the request, so onFileChooser must call onReceiveValue on the
        // callback, with null to cancel.
        return true
    }
}
