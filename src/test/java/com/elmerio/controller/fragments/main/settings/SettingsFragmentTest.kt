package com.elmerio.controller.fragments.main.settings

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.elmerio.controller.activities.mainActivity.MainActivity
import com.elmerio.controller.activities.splashActivity.SplashActivity
import com.elmerio.host.AppHost
import app.ui.currency.CurrencySelectorView
import app.settings.items.LogoutCell
import app.util.getToken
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
import org.robolectric.annotation.Config

/** The settings tab of a signed-in user: about sections, rate-us, currency, logout. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1400dp")
class SettingsFragmentTest {
    private val host = AppHost()
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun start() {
        // stored the way sign-in stores the server's token
        host.server.data.getAsJsonObject("tokens").addProperty("tok-settings", 1)
        app.getSharedPreferences("elmerio", Context.MODE_PRIVATE).edit()
            .putString("token", "tok-settings").putLong("token_time", System.currentTimeMillis()).commit()
        host.launch()
        assertTrue(host.describe(), until { host.find("Settings") != null })
        host.tap("Settings")
        assertTrue(host.describe(), until { host.find("Logout") != null })
    }

    /** Settles until [done] holds (the machine may be slow), at most [ms]. */
    private fun until(ms: Long = 20000, done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + ms
        while (!done() && System.currentTimeMillis() < end) host.settle(250)
        return done()
    }

    private fun all(v: View): List<View> =
        listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { all(g.getChildAt(it)) } } ?: emptyList())

    private inline fun <reified T : View> views(): List<T> = all(host.activity!!.window.decorView).filterIsInstance<T>()

    @After
    fun stop() = host.stop()

    @Test
    fun showsServerAboutSectionsRateUsCurrencyAndLogout() {
        for (item in listOf("Contact us", "WhatsApp", "Pages", "Shipping and returns", "Rate us", "Currency", "Logout"))
            assertNotNull(host.describe(), host.find(item))
        // the tax section has no items, so it is left out
        assertNull(host.find("VAT number"))
    }

    @Test
    fun choosingAnotherCurrencyRestartsThroughSplashWithPricesInIt() {
        assertTrue(host.describe(), until { views<CurrencySelectorView>().any { s -> s.currencies.any { it.code == "USD" } } })
        val selector = views<CurrencySelectorView>().first { s -> s.currencies.any { it.code == "USD" } }
        val usd = selector.currencies.indexOfFirst { it.code == "USD" }
        // what the spinner does when the user picks a row
        selector.spinner.onItemSelectedListener!!.onItemSelected(selector.spinner, null, usd, usd.toLong())
        assertTrue(host.started.toString(), until { host.started.lastIndexOf(SplashActivity::class.java) > 0 && host.started.last() == MainActivity::class.java })
        // the restarted app asks in dollars, and the server's prices come back in them
        assertTrue(host.describe(), until { texts(host.activity!!.window.decorView).any { it.contains("USD") } })
    }

    @Test
    fun logoutAsksThenSignsOutAndRestarts() {
        val mainAt = host.started.lastIndexOf(MainActivity::class.java)
        views<LogoutCell>().single().performClick()
        assertTrue(host.describe(), until { host.find("OK") != null })
        host.tap("OK")
        assertTrue(host.server.log.toString(), until { host.server.log.contains("POST /api/v1/auth/logout -> 200") && app.getToken() == null })
        assertTrue(host.server.data.getAsJsonObject("tokens").keySet().isEmpty())
        assertTrue(host.started.toString(), until { host.started.lastIndexOf(SplashActivity::class.java) > mainAt })
    }

    private fun texts(v: View): List<String> =
        if (v is ViewGroup) (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else listOfNotNull((v as? TextView)?.text?.toString())
}
