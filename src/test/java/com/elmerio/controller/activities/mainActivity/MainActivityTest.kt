/*
 * Main screen tests on AppHost's fake server. Each test launches the app and checks the bottom
 * tabs, the fragment shown, the drawer, the ad strip, or the links that open a product. The
 * server's request log confirms which API calls were made. Views are found by id or by visible
 * text through the host.
 */
package com.elmerio.controller.activities.mainActivity

import android.content.Intent
import android.net.Uri
import android.widget.TextView
import com.elmerio.controller.fragments.sub.productDetails.ProductDetailsFragment
import com.elmerio.controller.fragments.main.categories.CategoriesFragment
import com.elmerio.controller.fragments.main.selreZo.SelreZoFragment
import com.elmerio.host.AppHost
import com.elmerio.mokabalalwancom.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import com.google.zxing.BarcodeFormat
import com.google.zxing.Result
import org.robolectric.Shadows.shadowOf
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
        // Home, shopping_feed, is selected at start and shows SelreZoFragment.
        assertEquals(R.id.shopping_feed, main().bottomNavigationView.selectedItemId)
        assertTrue(host.describe(), host.shows(SelreZoFragment::class.java))
    }

    @Test
    fun tappingCategoriesTabShowsCategoriesFragment() {
        host.launch()
        host.tap("Categories")
        assertEquals(R.id.categories, main().bottomNavigationView.selectedItemId)
        assertTrue(host.describe(), host.shows(CategoriesFragment::class.java))
    }

    @Test
    fun backAtAnotherTabsRootReturnsToTheFirstTab() {
        host.launch()
        host.tap("cart_nav")
        assertEquals(R.id.cart_nav, main().bottomNavigationView.selectedItemId)
        // Back at the cart tab's root switches to the first tab instead of finishing the activity.
        host.back()
        assertFalse(main().isFinishing)
        assertEquals(R.id.shopping_feed, main().bottomNavigationView.selectedItemId)
        assertTrue(host.describe(), host.shows(SelreZoFragment::class.java))
    }

    @Test
    fun drawerListsServerCategories() {
        host.launch()
        // Categories are fetched at launch, before the drawer is opened.
        assertTrue(host.server.log.any { it.startsWith("GET /api/v1/products/categories") })
        host.tap("btn_slider")
        assertTrue(main().findViewById<androidx.drawerlayout.widget.DrawerLayout>(R.id.drawer_layout).isDrawerOpen(androidx.core.view.GravityCompat.START))
        assertNotNull(host.describe(), host.find("Clothing"))
        assertNotNull(host.find("Electronics"))
    }

    @Test
    fun serverAdOpensOnTheHomeTabAndClosesItself() {
        // waitMs 0 returns at once, so the ad is caught before its timer hides it; the loop waits
        // for MainActivity by hand.
        host.launch(waitMs = 0)
        while (host.activity !is MainActivity) host.settle(50)
        host.settle(1000)
        val ad = main().findViewById<android.view.View>(R.id.ad_container)
        assertEquals("On every order over 100", main().findViewById<TextView>(R.id.tv_ad_title).text.toString())
        // While the ad is open it has a positive height; about three seconds later it collapses to
        // zero.
        assertTrue(ad.layoutParams.height > 0)
        host.settle(3000)
        assertEquals(0, ad.layoutParams.height)
    }

    @Test
    fun deepLinkOpensItsProduct() {
        host.launch()
        // A VIEW intent on the host's base url plus a path is handed to MainActivity.
        val link = Intent(Intent.ACTION_VIEW, Uri.parse(host.baseUrl + "/3")).setClass(host.activity!!, MainActivity::class.java)
        host.open(link)
        host.settle()
        assertTrue(host.server.log.any { it.startsWith("POST /api/v1/decode-id") })
        // The path is first turned into an id by the server's decode-id call, then that product's
        // details are loaded.
        assertTrue(host.server.log.any { it.startsWith("GET /api/v1/products/3/details") })
        assertTrue(host.describe(), host.shows(ProductDetailsFragment::class.java))
    }

    @Test
    fun scannedCodeOpensItsProduct() {
        host.launch()
        // Camera permission is granted up front, so the scanner opens without asking.
        shadowOf(main().application).grantPermissions(android.Manifest.permission.CAMERA)
        host.tap("btn_search")
        host.tap("btn_qr_code")
        // The QR fragment sits in a child fragment manager of one of the activity's fragments;
        // single() fails unless there is exactly one.
        val qr = main().supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
            .filterIsInstance<QRCodeFragment>().single()
        // the camera is a device: the test hands the fragment the text it would have scanned
        qr.handleResult(Result("SKU-3", null, null, BarcodeFormat.QR_CODE))
        // Handling the scanned text opens the matching product's details.
        host.settle()
        assertTrue(host.describe(), host.shows(ProductDetailsFragment::class.java))
    }
}
