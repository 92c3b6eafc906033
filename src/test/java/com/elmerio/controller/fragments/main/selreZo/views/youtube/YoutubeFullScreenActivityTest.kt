package com.elmerio.controller.fragments.main.selreZo.views.youtube

import android.view.ViewGroup
import com.elmerio.host.AppHost
import com.google.gson.JsonParser
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A video section of the home feed opens the full-screen player with the section's video id. */
@RunWith(RobolectricTestRunner::class)
class YoutubeFullScreenActivityTest {
    private val host = AppHost()

    @After
    fun stop() = host.stop()

    @Test
    fun videoSectionOpensFullScreenPlayerWithItsId() {
        // Puts the video section first: copy, empty, add the video, then the copy. At position 0
        // it is laid out on launch.
        host.server.data.getAsJsonArray("homepage").apply {
            val video = JsonParser.parseString("""{"type":"youtube","settings":{"url":"https://youtu.be/Xy12ab34Cd"}}""")
            val rest = deepCopy()
            while (size() > 0) remove(0)
            add(video)
            addAll(rest)
        }
        host.launch()
        host.settle(1000)
        val label = host.find("Xy12ab34Cd") ?: error(host.describe())
        // the section's tap layer is the player view's second child, over the player
        val playerView = label.parent.parent.parent as ViewGroup
        playerView.getChildAt(1).performClick()
        host.settle()
        // The full-screen player must be the last activity started.
        assertEquals(YoutubeFullScreenActivity::class.java, host.started.last())
        assertEquals("Xy12ab34Cd", host.activity!!.intent.getStringExtra("videoId"))
        assertNotNull(host.describe(), host.find("Xy12ab34Cd"))
    }
}
