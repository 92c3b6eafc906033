package com.elmerio.controller.fragments.sub.account

import android.content.Context
import com.elmerio.controller.fragments.sub.favoritesList.FavoritesListFragment
import com.elmerio.controller.fragments.sub.orderDetails.OrderDetailsFragment
import com.elmerio.controller.fragments.sub.ordersList.OrdersListFragment
import com.elmerio.controller.fragments.sub.profile.ProfileFragment
import com.elmerio.host.AppHost
import com.elmerio.widgets.ElmerioEditText
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** A signed-in user's orders, favourites and profile, opened from the drawer. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1400dp")
class AccountScreensTest {
    private val host = AppHost()

    @Before
    fun start() {
        host.server.data.getAsJsonObject("tokens").addProperty("tok-account", 1)
        RuntimeEnvironment.getApplication().getSharedPreferences("elmerio", Context.MODE_PRIVATE).edit()
            .putString("token", "tok-account").putLong("token_time", System.currentTimeMillis()).commit()
        host.server.data.getAsJsonObject("schema").getAsJsonObject("app_bar").addProperty("right_icon_code", 61001)
        host.launch()
        assertTrue(host.describe(), until { host.find("btn_slider") != null && host.server.log.contains("GET /api/v1/auth/user -> 200") })
        host.settle(1000)
        host.tap("btn_slider")
        assertTrue(host.describe(), until { host.find("Orders list title") != null })
    }

    /** Settles until [done] holds (the machine may be slow), at most [ms]. */
    private fun until(ms: Long = 20000, done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + ms
        while (!done() && System.currentTimeMillis() < end) host.settle(250)
        return done()
    }

    @After
    fun stop() = host.stop()

    private fun shows(fragment: Class<*>) = host.fragments().any { it.trim() == fragment.name }

    @Test
    fun ordersListShowsUsersOrdersAndOneOpensItsDetails() {
        host.tap("Orders list title")
        assertTrue(host.describe(), until { shows(OrdersListFragment::class.java) && host.find("#70001") != null })
        host.tap("#70002")
        assertTrue(host.describe(), until { shows(OrderDetailsFragment::class.java) && host.server.log.contains("GET /api/v1/orders/5002 -> 200") })
    }

    @Test
    fun favouritesListServerFavouritesAndRemovingOneUpdatesIt() {
        host.tap("My wishes")
        assertTrue(host.describe(), until { shows(FavoritesListFragment::class.java) && host.find("btn_like") != null })
        val fragment = (host.activity as androidx.fragment.app.FragmentActivity).supportFragmentManager.fragments
            .flatMap { it.childFragmentManager.fragments }.filterIsInstance<FavoritesListFragment>().single()
        assertEquals(listOf(10L), fragment.viewModel.favorites.map { it.product?.id })
        host.tap("btn_like")
        assertTrue(host.server.log.toString(), until { host.server.log.contains("DELETE /api/v1/products/favorites/10 -> 200") })
        assertTrue(fragment.viewModel.favorites.isEmpty())
        assertEquals(0, host.server.data.getAsJsonArray("favorites").size())
    }

    @Test
    fun profileShowsUserAndSavesChangedName() {
        host.tap("Personal profile")
        assertTrue(host.describe(), until { shows(ProfileFragment::class.java) && (host.find("et_first_name") as? ElmerioEditText)?.text?.toString() == "Demo" })
        host.type("et_first_name", "Dana")
        host.tap("Save")
        val user = host.server.data.getAsJsonArray("users")[0].asJsonObject
        assertTrue(host.describe(), until { user.get("first_name").asString == "Dana" })
    }
}
