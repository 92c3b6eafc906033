package com.elmerio.controller.activities.mainActivity

import android.widget.TextView
import com.elmerio.controller.fragments.main.categories.CategoriesFragment
import com.elmerio.controller.fragments.main.selreZo.SelreZoFragment
import com.elmerio.host.AppHost
import com.elmerio.mokabalalwancom.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The main screen: tabs from the server schema, a nav host per tab, the category drawer and the ad strip. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val host = AppHost()

    @After
    fun stop() = host.stop()

    private fun main() = host.activity as MainActivity

    @Test
    fun showsSchemaTabsInReverseAndTheHomeFeed() {
        host.launch()
        val menu = main().bottomNavigationView.menu
        // configureBottomNavigation walks the schema's tabs in reverse
        assertEquals(listOf("Settings", "Notifications", "Cart", "Categories", "Home"),
            (0 until menu.size()).map { menu.getItem(it).title.toString() })
        assertEquals(R.id.shopping_feed, main().bottomNavigationView.selectedItemId)
        assertTrue(host.describe(), host.fragments().any { it.trim() == SelreZoFragment::class.java.name })
    }

    @Test
    fun tappingCategoriesTabShowsCategoriesFragment() {
        host.launch()
        host.tap("Categories")
        assertEquals(R.id.categories, main().bottomNavigationView.selectedItemId)
        assertTrue(host.describe(), host.fragments().any { it.trim() == CategoriesFragment::class.java.name })
    }

    @Test
    fun drawerListsServerCategories() {
        host.server.data.getAsJsonObject("schema").getAsJsonObject("app_bar").addProperty("right_icon_code", 61001)
        host.launch()
        assertTrue(host.server.log.any { it.startsWith("GET /api/v1/products/categories") })
        host.tap("btn_slider")
        assertNotNull(host.describe(), host.find("Clothing"))
        assertNotNull(host.find("Electronics"))
    }
}
