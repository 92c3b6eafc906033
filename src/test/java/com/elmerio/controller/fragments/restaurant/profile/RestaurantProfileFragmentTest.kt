package com.elmerio.controller.fragments.restaurant.profile

import com.elmerio.controller.fragments.restaurant.fragment
import com.elmerio.controller.fragments.restaurant.launchMenuTheme
import com.elmerio.controller.fragments.restaurant.pickBranch
import com.elmerio.controller.fragments.restaurant.signIn
import com.elmerio.controller.fragments.restaurant.text
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import com.elmerio.host.AppHost
import com.elmerio.mokabalalwancom.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The signed-in customer's profile, opened from the menu's slider. */
@RunWith(RobolectricTestRunner::class)
class RestaurantProfileFragmentTest {
    private val host = AppHost()

    @After
    fun stop() = host.stop()

    @Test
    fun profileSavesAChangedName() {
        Thread.setDefaultUncaughtExceptionHandler { _, e -> e.printStackTrace(System.out) }
        host.signIn()
        host.launchMenuTheme()
        host.pickBranch("Coast Branch")
        // the user opens the slider menu
        host.activity!!.findViewById<DrawerLayout>(R.id.drawer_layout).openDrawer(GravityCompat.START)
        host.settle()
        host.tap("Personal profile")
        host.fragment(RestaurantProfileFragment::class.java)
        assertEquals(host.describe(), "Demo", text(host, "et_first_name"))
        host.type("et_first_name", "Dana")
        host.tap("\uea9d")
        host.settle(2000)
        val user = host.server.data.getAsJsonArray("users")[0].asJsonObject
        assertEquals("Dana", user.get("first_name").asString)
        assertEquals("Customer", user.get("last_name").asString)
    }
}
