/*
 * Robolectric tests for the notifications tab and for opened pushes, run on a tall 400×1400 dp
 * screen. Each test signs in, launches the app and waits for the Notifications tab to become
 * visible. Two tests tap entries in the list and check the screen that opens along with the
 * server's request log. Two deliver an opened push through OneSignal.deliverNotificationOpened,
 * once with the app running and once after close(), when the start goes to SplashActivity and the
 * test opens it through host.open. The last test checks the push registration in the prefs and on
 * the server.
 */
package com.elmerio.controller.fragments.main.notifications

import com.elmerio.controller.activities.splashActivity.SplashActivity
import com.elmerio.controller.fragments.sub.orderDetails.OrderDetailsFragment
import com.elmerio.controller.fragments.sub.productDetails.ProductDetailsFragment
import com.elmerio.host.AppHost
import com.onesignal.OSNotification
import com.onesignal.OSNotificationOpenResult
import com.onesignal.OSNotificationPayload
import com.onesignal.OneSignal
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The notifications tab and a push opened through the push stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1400dp")
class NotificationsFragmentTest {
    /**
     * A new AppHost for each test instance, with its own server.
     */
    private val host = AppHost()

    @Before
    fun start() {
        host.signIn()
        host.launch()
        // Polls for up to 20 s, since the tab appears only after the app has loaded its first
        // screen.
        assertTrue(host.describe(), host.until { host.find("Notifications") != null })
    }

    @After
    fun stop() = host.stop()

    @Test
    fun showsServerNotificationsAndTappingOneOpensItsOrder() {
        host.tap("Notifications")
        // The list comes from the server, so the test polls until an entry is shown.
        assertTrue(host.describe(), host.until { host.find("Your question was answered") != null })
        host.tap("Order #5001")
        // Both the order screen and the server's answer for order 5001 have to appear.
        assertTrue(host.describe(), host.until { host.shows(OrderDetailsFragment::class.java) && host.server.log.contains("GET /api/v1/orders/5001 -> 200") })
        // opening a notification marks it read on the server
        assertTrue(host.server.log.toString(), host.server.log.contains("POST /api/v1/notifications -> 200"))
    }

    @Test
    fun aCommentNotificationOpensItsProductAndBackShowsTheListWithoutTheSpinner() {
        host.tap("Notifications")
        assertTrue(host.describe(), host.until { host.find("Your question was answered") != null })
        host.tap("Your question was answered")
        assertTrue(host.describe(), host.until { host.shows(ProductDetailsFragment::class.java) })
        host.back()
        assertTrue(host.describe(), host.until { host.find("Your question was answered") != null })
        // find only returns visible views, so this checks that the loading spinner is not showing.
        assertNull(host.describe(), host.find("progressParContainer"))
    }

    @Test
    fun openedPushOpensItsProduct() {
        val payload = OSNotificationPayload().apply {
            title = "New offer"
            body = "A product you like"
            // The id and type in additionalData select which product opens.
            additionalData = JSONObject().put("id", 1).put("type", "product")
        }
        OneSignal.deliverNotificationOpened(OSNotificationOpenResult(OSNotification(payload)))
        assertTrue(host.describe(), host.until { host.shows(ProductDetailsFragment::class.java) })
        assertTrue(host.server.log.contains("GET /api/v1/products/1/details -> 200"))
    }

    @Test
    fun pushOnAClosedAppOpensItThroughTheSplashAtItsProduct() {
        // Every activity ends, while the process and server stay, as when the user closes the app.
        host.close()
        val payload = OSNotificationPayload().apply {
            title = "Back in stock"
            additionalData = JSONObject().put("id", 2).put("type", "product")
        }
        OneSignal.deliverNotificationOpened(OSNotificationOpenResult(OSNotification(payload)))
        // With no activity left, the start is recorded on the application.
        val splash = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(SplashActivity::class.java.name, splash.component!!.className)
        // Builds and shows the activity from that intent, as the system would.
        host.open(splash)
        assertTrue(host.describe(), host.until { host.shows(ProductDetailsFragment::class.java) })
        assertTrue(host.server.log.contains("GET /api/v1/products/2/details -> 200"))
    }

    @Test
    fun signedInDeviceIsRegisteredForPushes() {
        // The prefs file the app writes its session values to; mode 0 is private.
        val prefs = RuntimeEnvironment.getApplication().getSharedPreferences("elmerio", 0)
        // Registration runs in the background after launch, so the test polls for the flag.
        assertTrue(host.server.log.toString(), host.until { prefs.getBoolean("notification_status", false) })
        assertTrue(host.server.log.contains("POST /api/v1/onesignal -> 200"))
        // users[0] is the customer that the test token is mapped to.
        assertTrue(host.server.data.getAsJsonArray("users")[0].asJsonObject.has("push_id"))
    }
}
