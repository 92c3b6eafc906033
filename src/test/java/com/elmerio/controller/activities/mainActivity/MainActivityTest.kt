package com.elmerio.controller.activities.mainActivity

import com.elmerio.host.AppHost
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val host = AppHost()

    @After
    fun stop() = host.stop()

    @Test
    fun probe() {
        host.launch()
        println("PROBE started=" + host.started)
        println(host.describe())
        println(host.server.log)
    }
}
