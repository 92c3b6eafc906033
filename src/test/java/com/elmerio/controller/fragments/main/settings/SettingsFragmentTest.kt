package com.elmerio.controller.fragments.main.settings

import android.content.Intent
import android.view.View
import android.widget.Spinner
import app.util.getToken
import com.elmerio.controller.activities.splashActivity.SplashActivity
import com.elmerio.host.AppHost
import com.elmerio.model.singleton.AppSettingsHolder
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The settings tab of a signed-in user: the server's about sections, rate-us, currency and logout rows. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1400dp")
class SettingsFragmentTest {
    private val host = AppHost()
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun start() {
        // stored the way sign-in stores the server's token
        host.signIn()
        host.launch()
        assertTrue(host.describe(), host.until { host.find("Settings") != null })
        host.tap("Settings")
        assertTrue(host.describe(), host.until { host.find("Logout") != null })
    }

    @After
    fun stop() {
        host.stop()
        // a chosen currency stays in the process's settings holder: the next test starts in the store's
        AppSettingsHolder.currency = "SAR"
    }

    @Test
    fun showsServerAboutSectionsRateUsCurrencyAndLogout() {
        for (item in listOf("Contact us", "WhatsApp", "Pages", "Shipping and returns", "Rate us", "Currency", "Logout"))
            assertNotNull(host.describe(), host.find(item))
        // the tax section has no items, so it is left out
        assertNull(host.find("VAT number"))
    }

    @Test
    fun logoutAsksThenSignsOut() {
        host.tap("Logout")
        // the confirm dialog's buttons speak the app's language (Arabic here)
        val ok = host.activity!!.getString(android.R.string.ok)
        assertTrue(host.describe(), host.until { host.find(ok) != null })
        host.tap(ok)
        assertTrue(host.server.log.toString(), host.until { host.server.log.contains("POST /api/v1/auth/logout -> 200") && app.getToken() == null })
        // Logout also drops the token on the server, not only on the device.
        assertTrue(host.server.data.getAsJsonObject("tokens").keySet().isEmpty())
    }

    @Test
    fun anotherCurrencyRestartsThroughTheSplashAndPricesShowInIt() {
        // Walks up from the shown currency name to the Spinner holding it. first() throws if there
        // is none.
        val spinner = generateSequence(host.find("Saudi Riyal")) { it.parent as? View }.filterIsInstance<Spinner>().first()
        // Only splashes started after the change count.
        val splashes = host.started.count { it == SplashActivity::class.java }
        spinner.setSelection(1) // US Dollar, the server's second currency
        // the app starts again at the splash and the home feed's prices come in dollars (45 SAR for product 1)
        assertTrue(host.describe(), host.until { host.started.count { it == SplashActivity::class.java } > splashes && host.find("Starting price $ 12.00") != null })
    }

    @Test
    fun contactItemOpensItsLink() {
        // The row's first clickable ancestor handles the tap.
        generateSequence(host.find("WhatsApp")) { it.parent as? View }.first { it.isClickable }.performClick()
        val link = shadowOf(host.activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, link.action)
        // The link's data is the bare number as the server gives it.
        assertEquals("+966500000001", link.dataString)
    }
}
