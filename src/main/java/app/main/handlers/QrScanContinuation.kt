/*
 * After a 400 ms pause, makes the fragment the result handler of its scanner view again and
 * resumes the camera preview.
 */
package app.main.handlers

import com.elmerio.controller.activities.mainActivity.QRCodeFragment
import com.elmerio.mokabalalwancom.R
import kotlinx.coroutines.delay
import me.dm7.barcodescanner.zxing.ZXingScannerView

suspend fun QrScanContinuation(fragment : QRCodeFragment){
    delay(400)
    fragment.requireView().findViewById<ZXingScannerView>(R.id.scanner_view).run {
        setResultHandler(fragment)
        resumeCameraPreview(fragment)
    }
}
