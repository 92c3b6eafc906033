package com.elmerio.controller.fragments.main.selreZo

import com.elmerio.host.AppHost
import org.junit.After
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The home tab: MainActivity opens on the feed built from the server's component/homepage sections. */
@RunWith(RobolectricTestRunner::class)
class SelreZoFragmentTest {
    private val host = AppHost()

    @After
    fun stop() = host.stop()

    @Test
    fun feedShowsHomepageSectionsWithTheirProducts() {
        host.launch()
        host.settle(3000)
        println(host.describe())
        assertTrue(host.server.log.toString(), host.server.log.any { it.startsWith("GET /api/v1/component/homepage") })
        assertTrue(host.fragments().toString(), host.fragments().any { it.contains("SelreZoFragment") })
        assertNotNull(host.describe(), host.find("New arrivals"))
    }
}
