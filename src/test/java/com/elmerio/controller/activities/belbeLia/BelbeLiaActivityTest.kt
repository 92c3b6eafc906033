/*
 * Checks the intro flow driven by the schema's intro_images, where each inner array is one intro
 * page. The first launch goes from splash to the intro, and tapping title_sl leads to main. A
 * second launch on the same host goes from splash straight to main, so the app remembers that the
 * intro was already seen.
 */
package com.elmerio.controller.activities.belbeLia

import com.elmerio.controller.activities.mainActivity.MainActivity
import com.elmerio.controller.activities.splashActivity.SplashActivity
import com.elmerio.host.AppHost
import com.google.gson.JsonParser
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Intro images from the schema: shown on the first start only, then the main screen. */
@RunWith(RobolectricTestRunner::class)
class BelbeLiaActivityTest {
    private val host = AppHost()

    @After
    fun stop() = host.stop()

    @Test
    fun introShownOnceThenMainAndSecondStartSkipsIt() {
        host.server.data.getAsJsonObject("schema").add("intro_images", JsonParser.parseString(
            """[[{"type":"medium_image","image":"none"}],[{"type":"medium_image","image":"none"}]]"""))
        host.launch()
        assertEquals(listOf(SplashActivity::class.java, BelbeLiaActivity::class.java), host.started)
        assertNotNull(host.describe(), host.find("title_sl"))
        host.tap("title_sl")
        assertEquals(MainActivity::class.java, host.started.last())

        // Empties the started list, so the second launch is checked on its own.
        host.started.clear()
        host.launch()
        assertEquals(listOf(SplashActivity::class.java, MainActivity::class.java), host.started)
    }
}
