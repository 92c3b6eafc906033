/*
 * Reacts to the store's answer about app updates. When an update is available and the store allows
 * installing it as an immediate update, it asks the update manager to start that full-screen flow
 * over the helper's activity. The flow uses the helper's request code, so the activity's result
 * callback can tell this flow apart from other results.
 */
package unnamed

import android.content.IntentSender
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.UpdateAvailability
import com.google.android.play.core.tasks.OnSuccessListener
import com.google.android.play.core.tasks.Task

/**
 * Starts the immediate update flow when the store reports an update that allows it.
 */
class UpdateInfoListener(
    private val updateHelper: InAppUpdateHelper,
    private val appUpdateManager: AppUpdateManager,
    private val appUpdateInfoTask: Task<AppUpdateInfo>
) : OnSuccessListener<AppUpdateInfo> {

    override fun onSuccess(appUpdateInfo: AppUpdateInfo) {
        // Both checks are needed because an available update may still not permit the immediate
        // type, and only the immediate type is requested below.
        if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE &&
            appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)
        ) {
            try {
                appUpdateManager.startUpdateFlowForResult(
                    appUpdateInfo,
                    AppUpdateType.IMMEDIATE,
                    updateHelper.activity,
                    InAppUpdateHelper.UPDATE_REQUEST_CODE
                )
            } catch (e: IntentSender.SendIntentException) {
                // A failure to launch the flow is only printed, so the app goes on running its
                // installed version.
                e.printStackTrace()
            }
        }
    }
}
