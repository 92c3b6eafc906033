package unnamed

import android.app.Activity

/**
 * Holds the activity that checks for and starts an in-app update (see UpdateInfoListener).
 */
class InAppUpdateHelper(val activity: Activity) {

    /**
     * The update flow's result comes back under this code, so it must differ from the activity's
     * other request codes.
     */
    companion object {
        // Request code of the update flow started for a result.
        const val UPDATE_REQUEST_CODE = 1100
    }
}
