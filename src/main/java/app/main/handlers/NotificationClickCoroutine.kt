package app.main.handlers

import app.util.castOrNull
import com.elmerio.controller.activities.mainActivity.MainActivity
import com.elmerio.model.NotificationAlert
import kotlinx.coroutines.delay
import org.greenrobot.eventbus.EventBus

/**
 * Waits briefly, then re-posts the launch intent's NotificationAlert extra on the event bus.
 */
internal suspend fun MainActivity.notificationClickCoroutine() {
    // Gives the activity half a second before posting, so subscribers set up at launch can receive
    // it.
    delay(500)
    // Does nothing when the "notification" extra is missing or of another type.
    intent.getSerializableExtra("notification").castOrNull<NotificationAlert>()?.let {
        EventBus.getDefault().post(it)
    }
}
