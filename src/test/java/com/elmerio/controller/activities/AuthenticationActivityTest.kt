package com.elmerio.controller.activities

import android.widget.TextView
import com.elmerio.controller.activities.mainActivity.MainActivity
import com.elmerio.controller.fragments.auth.verificationCode.VerificationCodeFragment
import com.elmerio.host.AppHost
import com.elmerio.model.singleton.AppSettingsHolder
import com.elmerio.mokabalalwancom.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** Forced sign-in: mobile -> one-time code from the server -> token stored -> the app goes on. */
@RunWith(RobolectricTestRunner::class)
class AuthenticationActivityTest {
    private val host = AppHost()

    @Before
    fun start() {
        host.server.data.getAsJsonObject("schema").addProperty("auth_forced", true)
        host.launch()
        host.type("et_mobile", "500000001")
        host.tap("btn_next")
        host.settle(1500)
    }

    @After
    fun stop() = host.stop()

    private fun sentCode() = host.server.data.getAsJsonObject("codes")
        .getAsJsonObject("mobile:+966500000001").get("code").asString

    @Test
    fun signInByMobileStoresTokenAndOpensMain() {
        host.type("pin_view", sentCode())
        host.settle(4000)
        assertEquals(MainActivity::class.java, host.started.last())
        assertTrue(host.server.data.getAsJsonObject("tokens").has(AppSettingsHolder.token))
    }

    @Test
    fun wrongCodeShowsServerErrorAndClearsPin() {
        val wrong = if (sentCode() == "1111") "2222" else "1111"
        host.type("pin_view", wrong)
        host.settle(1500)
        assertTrue(host.fragments().any { it.trim() == VerificationCodeFragment::class.java.name })
        assertEquals("", (host.find("pin_view") as TextView).text.toString())
        val toast = ShadowToast.getLatestToast().view!!.findViewById<TextView>(R.id.tv_message).text.toString()
        assertEquals("The code is not correct", toast)
    }
}
