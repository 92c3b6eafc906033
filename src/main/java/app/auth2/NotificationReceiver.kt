package app.auth2

import android.content.Context
import android.content.Intent
import com.google.gson.Gson
import com.elmerio.controller.activities.splashActivity.SplashActivity
import com.elmerio.model.NotificationAlert
import com.elmerio.model.singleton.AppSettingsHolder
import g.s.e2
import g.s.h1
import g.s.j1
import org.json.JSONException

class NotificationReceiver(private val context: Context) : e2.m, e2.n {

    /**
     * When the main activity is alive, the alert goes to the event bus; otherwise the app restarts
     * from the splash screen with the alert attached.
     */
    override fun a(data: j1?) {
        val notification = parseNotification(data?.a)
        notification?.let {
            if (AppSettingsHolder.getInstance().isMainActivityLife) {
                notification.foreground = false
                w0.b.a.c.b().i(it)
            } else {
                val intent = Intent(context, SplashActivity::class.java).apply {
                    // CLEAR_TASK drops any existing task so the splash screen starts fresh;
                    // NEW_TASK is needed to start from a non-activity context.
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    putExtra("notification", it)
                }
                context.startActivity(intent)
            }
        }
    }

    /**
     * This path marks the alert as foreground, before handing it to the event bus.
     */
    override fun b(notification: h1?) {
        val notificationAlert = parseNotification(notification)
        notificationAlert?.let {
            it.foreground = true
            w0.b.a.c.b().i(it)
        }
    }

    /**
     * Returns null when there is no payload or parsing gives null.
     */
    private fun parseNotification(notification: h1?): NotificationAlert? {
        // keeps the parsed alert when reading the additional data fails
        var notificationAlert: NotificationAlert? = null
        return try {
            Gson().fromJson(notification?.a?.convertToJsonString(), NotificationAlert::class.java).also { notificationAlert = it }.apply {
                notification?.a?.e?.let {
                    // A JSONException here, for example from a missing "id" or "type", returns the
                    // alert without additionalData.
                    this.additionalData = NotificationAlert.AdditionalData(
                        id = it.getLong("id"),
                        type = it.getString("type")
                    )
                }
            }
        } catch (e: JSONException) {
            notificationAlert
        }
    }
}
