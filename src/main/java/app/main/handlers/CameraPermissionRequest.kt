/*
 * Opens the QR scanner when the camera permission is already held, and otherwise asks for it
 * through EasyPermissions with a rationale dialog and OK and cancel buttons. It serves as a
 * no-argument function object.
 */
package app.main.handlers

import android.Manifest
import app.util.forceHideKeyboard
import com.elmerio.controller.activities.mainActivity.MainActivity
import com.elmerio.mokabalalwancom.R
import pub.devrel.easypermissions.EasyPermissions
import pub.devrel.easypermissions.PermissionRequest

/**
 * Opens the QR scanner, asking for the camera permission first when it is missing.
 */
class CameraPermissionRequest(private val activity: MainActivity) : () -> Unit {

    override fun invoke() {
        activity.forceHideKeyboard()
        val perms = arrayOf(Manifest.permission.CAMERA)
        if (EasyPermissions.hasPermissions(activity, *perms)) {
            activity.openQrCode()
        } else {
            // The scanner is not opened here after a grant. The answer goes back to the activity
            // under request code 1000.
            EasyPermissions.requestPermissions(
                PermissionRequest.Builder(activity, 1000, *perms)
                    .setRationale(R.string.get_camera_permission)
                    .setPositiveButtonText(R.string.rationale_ask_ok)
                    .setNegativeButtonText(R.string.rationale_ask_cancel)
                    .build()
            )
        }
    }
}
