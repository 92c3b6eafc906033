/*
 * Turns a web view file chooser request into an image picker started from the payment fragment.
 * The chooser callback is stored on the fragment so it can later receive the picked files. A
 * request with no chooser params does nothing.
 */
package app.payment.web

import android.content.Intent
import android.net.Uri
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import com.elmerio.controller.bottomSheet.PaymentBottomSheetFragment

/**
 * Opens an image picker for a file chooser request of the web view.
 */
internal class FileChooserLauncher(
    private val fragment: PaymentBottomSheetFragment
) : (ValueCallback<Array<Uri>>?, WebChromeClient.FileChooserParams?) -> Unit {
    override fun invoke(filePathCallback: ValueCallback<Array<Uri>>?,
                        fileChooserParams: WebChromeClient.FileChooserParams?) {
        // With null params there is no intent to build, so the callback is neither stored nor
        // answered here.
        if (fileChooserParams != null) {
            val intent: Intent = fileChooserParams.createIntent()
            try {
                intent.addCategory(Intent.CATEGORY_OPENABLE)
                intent.type = "image/*"
                // The callback is stored before the activity starts, so it is already on the
                // fragment when the result for request 100 comes back.
                fragment.uploadCallback = filePathCallback
                fragment.startActivityForResult(intent, 100)
            } catch (e: Exception) {
                // Any failure while setting up or launching is only printed, and the web page gets
                // no answer from this method.
                e.printStackTrace()
            }
        }
    }
}
