/*
 * Drives sign-in end to end against AppHost's fake server: each test types into views found by id
 * or by visible text, taps, then checks the screen together with the server's stored data or its
 * request log. forced() sets the schema's auth_forced flag before launching, so the app opens on
 * the sign-in screen, while tests that call launch() directly start from the main screen. One-time
 * codes are read back from the server's codes store, keyed by the mobile with the +966 prefix.
 */
package com.elmerio.controller.activities

import android.widget.TextView
import com.elmerio.controller.activities.mainActivity.MainActivity
import com.elmerio.controller.fragments.auth.verificationCode.VerificationCodeFragment
import com.elmerio.host.AppHost
import com.elmerio.model.enums.FragmentFunctionType
import com.elmerio.model.singleton.AppSettingsHolder
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import android.os.Looper
import com.elmerio.controller.fragments.auth.registerUser.RegisterUserFragment
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import org.robolectric.shadows.ShadowToast

/** Sign-in: mobile -> one-time code from the server -> token stored; registration of a new mobile; input checks; resend. */
@RunWith(RobolectricTestRunner::class)
class AuthenticationActivityTest {
    private val host = AppHost()

    private fun forced() {
        host.server.data.getAsJsonObject("schema").addProperty("auth_forced", true)
        host.launch()
    }

    /**
     * Fails the test unless the code field pin_view appears, which only happens once the server
     * has accepted the number.
     */
    private fun signIn(mobile: String = "500000001") {
        host.type("et_mobile", mobile)
        host.tap("btn_next")
        assertTrue(host.describe(), host.until { host.find("pin_view") != null })
    }

    @After
    fun stop() = host.stop()

    /**
     * Reads the code the fake server issued for that mobile; it fails if no code was sent for it.
     */
    private fun sentCode(mobile: String = "500000001") = host.server.data.getAsJsonObject("codes")
        .getAsJsonObject("mobile:+966$mobile").get("code").asString

    @Test
    fun signInByMobileStoresTokenAndOpensMain() {
        forced()
        signIn()
        // Typing the full code submits it with no button tap.
        host.type("pin_view", sentCode())
        assertTrue(host.until { host.started.last() == MainActivity::class.java })
        // The token the app keeps must be one the server has issued.
        assertTrue(host.server.data.getAsJsonObject("tokens").has(AppSettingsHolder.token))
    }

    @Test
    fun signInFromTheDrawerGreetsTheUserInItsHeader() {
        // Without forced sign-in the main screen comes first, and sign-in starts from the drawer's
        // profile entry.
        host.launch()
        host.tap("btn_slider")
        host.tap("tv_show_profile")
        signIn()
        host.type("pin_view", sentCode())
        // MainActivity gets the sign-in's result and asks for the profile
        assertTrue(host.describe(), host.until { host.activity is MainActivity && host.text("tv_fullname") == "Demo Customer" })
    }

    @Test
    fun wrongCodeShowsServerErrorAndClearsPin() {
        forced()
        signIn()
        // Picks a code that differs from the sent one, whatever the server chose.
        val wrong = if (sentCode() == "1111") "2222" else "1111"
        host.type("pin_view", wrong)
        // The result of until is not asserted here; the asserts below check the screen and the
        // toast themselves.
        host.until { ShadowToast.getLatestToast() != null }
        assertTrue(host.shows(VerificationCodeFragment::class.java))
        // The code screen stays open and empties the field, so a fresh code can be typed.
        assertEquals("", (host.find("pin_view") as TextView).text.toString())
        assertEquals("The code is not correct", host.lastToast())
    }

    @Test
    fun newMobileFromTheLoginEntryRegistersFirst() {
        host.launch()
        // what each "login" entry of the main screen asks of MainActivity
        (host.activity as MainActivity).onFunctionCall(FragmentFunctionType.OpenAuthActivity, null)
        host.settle()
        assertEquals(AuthenticationActivity::class.java, host.started.last())
        signIn("500000777")
        host.type("pin_view", sentCode("500000777"))
        // A mobile with no user on the server leads to the registration form after its code is
        // accepted.
        assertTrue(host.describe(), host.until { host.shows(RegisterUserFragment::class.java) })
        host.type("first_name", "Sara")
        host.type("last_name", "Ali")
        host.tap("btn_register")
        val users = host.server.data.getAsJsonArray("users")
        // the app keeps the token the server gave the new account
        assertTrue(host.until {
            val sara = users.singleOrNull { it.asJsonObject.get("first_name").asString == "Sara" }
            // The new user's id must match the account the server maps the app's stored token to.
            sara != null && sara.asJsonObject.get("id") == host.server.data.getAsJsonObject("tokens").get(AppSettingsHolder.token)
        })
        // the sign-in screen closes and the main screen comes back
        assertTrue(host.describe(), host.until { host.activity is MainActivity })
    }

    @Test
    fun backFromRegistrationSendsTheKeptCodeOnce() {
        forced()
        signIn("500000777")
        host.type("pin_view", sentCode("500000777"))
        assertTrue(host.describe(), host.until { host.shows(RegisterUserFragment::class.java) })
        // Counts verify requests made so far, so the check below measures only the one caused by
        // going back.
        val verified = host.server.log.count { it.contains("mobile/verify") }
        // the code screen comes back with the code still typed in, which is sent again
        host.back()
        host.settle(3000)
        assertEquals(host.server.log.toString(), verified + 1, host.server.log.count { it.contains("mobile/verify") })
    }

    @Test
    fun emptyMobileAndBadEmailAreRefusedBeforeAnyRequest() {
        forced()
        // An empty mobile is refused locally with a toast.
        host.tap("btn_next")
        assertEquals("Incorrect mobile number", host.lastToast())
        // Switches the form to email by tapping the tab's label.
        host.tap("Email")
        host.type("et_email", "not-an-email")
        host.tap("btn_next")
        assertEquals("Incorrect email", host.lastToast())
        // Neither refusal reached the server.
        assertTrue(host.server.log.none { it.contains("send_verification") })
    }

    @Test
    fun resendWaitsForTheCountdownThenSendsAgain() {
        forced()
        signIn()
        // Before the countdown ends, tapping SMS sends nothing.
        host.tap("SMS")
        assertTrue(host.server.log.none { it.contains("resend_verification") })
        // Moves the main looper's clock 31 seconds ahead, past the resend countdown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31))
        host.tap("SMS")
        assertTrue(host.server.log.any { it.contains("resend_verification") })
    }
}
