/*
 * Turns OneSignal notifications into NotificationAlert objects and delivers them through EventBus.
 * A notification received in the foreground is posted with isForeground set to true. A tapped
 * notification is posted directly when the main activity is alive; otherwise the alert is passed
 * to the splash activity in a fresh task.
 */
package app.auth2

import android.content.Context
import android.content.Intent
import com.google.gson.Gson
import com.elmerio.controller.activities.splashActivity.SplashActivity
import com.elmerio.model.NotificationAlert
import com.elmerio.model.singleton.AppSettingsHolder
import app.util.convertToJSONString
import com.onesignal.OSNotification
import com.onesignal.OSNotificationOpenResult
import com.onesignal.OneSignal
import org.greenrobot.eventbus.EventBus
import org.json.JSONException

class NotificationReceiver(private val context: Context) : OneSignal.NotificationOpenedHandler, OneSignal.NotificationReceivedHandler {

    override fun notificationOpened(data: OSNotificationOpenResult?) {
        val notification = parseNotification(data?.notification)
        notification?.let {
            // isForeground is false here, so subscribers can tell a tapped notification apart from
            // one that was received while the app was open.
            if (AppSettingsHolder.instance.isMainActivityLife) {
                notification.isForeground = false
                EventBus.getDefault().post(it)
            } else {
                val intent = Intent(context, SplashActivity::class.java).apply {
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    putExtra("notification", it)
                }
                context.startActivity(intent)
            }
        }
    }

    override fun notificationReceived(notification: OSNotification?) {
        val notificationAlert = parseNotification(notification)
        notificationAlert?.let {
            it.isForeground = true
            EventBus.getDefault().post(it)
        }
    }

    private fun parseNotification(notification: OSNotification?): NotificationAlert? {
        // keeps the parsed alert when reading the additional data fails
        var notificationAlert: NotificationAlert? = null
        return try {
            // The payload is parsed with Gson. The id and type from the additional data are then
            // copied in, and either read throws a JSONException if the field is missing.
            Gson().fromJson(notification?.payload?.convertToJSONString(), NotificationAlert::class.java).also { notificationAlert = it }.apply {
                notification?.payload?.additionalData?.let {
                    this.additionalData = NotificationAlert.AdditionalData(
                        id = it.getLong("id"),
                        type = it.getString("type")
                    )
                }
            }
        } catch (e: JSONException) {
            // If reading the additional data fails, the alert parsed by Gson is still returned,
            // without additionalData.
            notificationAlert
        }
    }
}
