package com.elmerio.controller.fragments.sub.account

import android.content.Context
import android.view.View
import com.elmerio.controller.fragments.sub.ratingDetails.RatingDetailsFragment
import com.elmerio.host.AppHost
import com.elmerio.widgets.ElmerioEditText
import com.iarcuschin.simpleratingbar.SimpleRatingBar
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** Rating a delivered order from the drawer's store-rating entry (store step only, as the server's settings ask). */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1400dp")
class RatingDetailsFragmentTest {
    private val host = AppHost()

    @After
    fun stop() = host.stop()

    /** Settles until [done] holds (the machine may be slow), at most [ms]. */
    private fun until(ms: Long = 20000, done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + ms
        while (!done() && System.currentTimeMillis() < end) host.settle(250)
        return done()
    }

    @Test
    fun ratingTheStoreSendsStarsAndCommentAndShowsThanks() {
        host.server.data.getAsJsonObject("tokens").addProperty("tok-rating", 1)
        RuntimeEnvironment.getApplication().getSharedPreferences("elmerio", Context.MODE_PRIVATE).edit()
            .putString("token", "tok-rating").putLong("token_time", System.currentTimeMillis()).commit()
        host.server.data.getAsJsonObject("schema").getAsJsonObject("app_bar").addProperty("right_icon_code", 61001)
        host.server.data.getAsJsonObject("settings").getAsJsonObject("rating").apply {
            addProperty("shipping_enabled", false)
            addProperty("products_enabled", false)
        }
        host.launch()
        assertTrue(host.describe(), until { host.find("btn_slider") != null && host.server.log.contains("GET /api/v1/auth/user -> 200") })
        host.settle(1000)
        host.tap("btn_slider")
        assertTrue(host.describe(), until { host.find("Title store rating") != null })
        host.tap("Title store rating")
        assertTrue(host.describe(), until { host.server.log.contains("GET /api/v1/rating -> 200") && host.find("order_rating_sub_title") != null })
        host.tap("order_rating_sub_title")
        assertTrue(host.describe(), until { host.fragments().any { it.trim() == RatingDetailsFragment::class.java.name } && host.find("cell_store_rating") != null })
        val cell = host.find("cell_store_rating")!!
        cell.findViewById<SimpleRatingBar>(com.elmerio.mokabalalwancom.R.id.stars_container).rating = 4f
        cell.findViewById<ElmerioEditText>(com.elmerio.mokabalalwancom.R.id.et_your_opinion).setText("Quick and careful")
        host.tap("btn_send_rating")
        assertTrue(host.server.log.toString(), until { host.server.log.contains("POST /api/v1/rating/store -> 200") })
        host.settle(1000)
        val feedback = host.server.data.getAsJsonArray("orders")[0].asJsonObject.getAsJsonObject("rating").getAsJsonObject("store")
        assertEquals(4, feedback.get("rating").asInt)
        assertEquals("Quick and careful", feedback.get("content").asString)
        // the last step done: the send button gives way to the thank-you message
        assertEquals(View.INVISIBLE, host.activity!!.findViewById<View>(com.elmerio.mokabalalwancom.R.id.btn_send_rating).visibility)
    }
}
