/*
 * Opens a system picker for image files when the web page asks for a file. The page's callback is
 * kept on the fragment so the pick can be delivered when the result returns under request code
 * 100.
 */
package app.payment.webview.callbacks

import android.content.Intent
import android.net.Uri
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import com.elmerio.controller.fragments.sub.payment.PaymentFragment

class FileChooserLauncher(
    private val fragment: PaymentFragment
) : (ValueCallback<Array<Uri>>?, WebChromeClient.FileChooserParams?) -> Unit {
    override fun invoke(callback: ValueCallback<Array<Uri>>?, fileChooserParams: WebChromeClient.FileChooserParams?) {
        // With no chooser params nothing is launched, and the callback is neither stored nor
        // invoked.
        if (fileChooserParams != null) {
            val intent = fileChooserParams.createIntent()
            try {
                intent.addCategory(Intent.CATEGORY_OPENABLE)
                intent.type = "image/*"
                fragment.filePathCallback = callback
                fragment.startActivityForResult(intent, 100)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
