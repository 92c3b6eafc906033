/*
 * Tests drive the product details screen through AppHost under Robolectric and check what the page
 * shows and which requests reach the test server. Each test opens a product by id with open(),
 * then taps and types through host. It then checks three things: the request paths in
 * host.server.log, the records in host.server.data and the last toast. Any edit to the server's
 * settings is made before open(), so the app reads it when the page loads. After each test, stop()
 * ends the activities and the server.
 */
package com.elmerio.controller.fragments.sub.productDetails

import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.elmerio.controller.activities.imageSliderZoom.ImageSliderZoomActivity
import com.elmerio.controller.activities.mainActivity.MainActivity
import com.elmerio.controller.fragments.sub.productDetails.sizeGuide.SizeGuideBottomSheetFragment
import com.elmerio.host.AppHost
import com.elmerio.mokabalalwancom.R
import com.google.gson.JsonParser
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The product page and its jobs against the stand-in server. The page is opened the way a notification tap
 * opens it (a feed cell's tap is SelreZoFragmentTest's): MainActivity.showCachedProduct(id) fetches the product
 * by id and navigates to its details.
 */
@RunWith(RobolectricTestRunner::class)
class ProductDetailsFragmentTest {
    /**
     * JUnit builds a new instance for each test, so each test gets its own AppHost with a new
     * StoreServer, its own data and its own log.
     */
    private val host = AppHost()

    @After
    fun stop() = host.stop()

    private fun open(productId: Long) {
        host.launch()
        // Extra time after launch so MainActivity's own start-up requests have answered before the
        // product is asked for.
        host.settle(2000)
        (host.activity as MainActivity).showCachedProduct(productId)
        // Gives the details request time to answer and the details fragment time to show.
        host.settle(3000)
    }

    /**
     * Keeps only method and path: an entry such as "POST /api/v1/products/1/comments {...} -> ..."
     * becomes "POST /api/v1/products/1/comments".
     */
    private fun paths() = host.server.log.map { it.substringBefore(" {").substringBefore(" ->") }

    /**
     * Depth-first, children in order: returns the view itself if it is an EditText, else the first
     * EditText below it, else null.
     */
    private fun firstEdit(v: View): EditText? =
        v as? EditText ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { firstEdit(g.getChildAt(it)) } }

    /**
     * Gathers the items of every cart in the server data, whichever cart holds them; the list is
     * empty when no cart has items.
     */
    private fun cartItems() = host.server.data.getAsJsonObject("carts").entrySet()
        .flatMap { it.value.asJsonObject.getAsJsonArray("items").map { i -> i.asJsonObject } }

    /** The page's own add-to-cart button (the suggestion cells below carry the same id). */
    private fun tapAddToCart() {
        host.activity!!.findViewById<View>(R.id.container_add_to_cart).findViewById<View>(R.id.btn_add_to_cart).performClick()
        host.settle()
    }

    @Test
    fun showsTheServersProduct() {
        open(1)
        assertTrue(paths().toString(), paths().contains("GET /api/v1/products/1/details"))
        assertEquals(host.describe(), "Cotton T-Shirt", host.text("tv_product_name"))
        // Matches only the number, so the check holds whatever text surrounds it.
        assertTrue(host.describe(), host.text("tv_price")!!.contains("45"))
        assertTrue(host.text("tv_previous_price")!!.contains("60"))
        assertEquals(1, (host.find("rv_images_product") as RecyclerView).adapter!!.itemCount)
    }

    @Test
    fun missingRequiredOptionShowsTheServersRefusal() {
        open(1)
        tapAddToCart()
        // Only a size is picked and the colour is left unset, so the add request must be refused
        // and no cart item written.
        host.tap("S")
        host.tap("btn_add_cart")
        assertEquals(host.describe() + host.server.log, "Choose Color", host.lastToast())
        assertTrue(cartItems().isEmpty())
    }

    @Test
    fun chosenOptionsAreAddedToTheServerCart() {
        open(1)
        tapAddToCart()
        host.tap("S")
        host.tap("White")
        host.tap("btn_add_cart")
        // single() fails on zero items and on more than one, so a doubled add also fails the test.
        val item = cartItems().single()
        assertEquals(host.server.log.toString(), 1L, item.get("product_id").asLong)
        // Two options: the size and the colour picked above.
        assertEquals(2, item.getAsJsonArray("options").size())
    }

    @Test
    fun pricedOptionValueChangesTheSheetTotal() {
        open(1)
        tapAddToCart()
        assertEquals(host.describe(), "SAR 45.00", host.text("tv_cart_total"))
        // The label's priced value adds 5.00 to the 45.00 base, giving 50.00; tapping M, which has
        // no price in its label, brings the total back to 45.00.
        host.tap("L (SAR 5.00)")
        assertEquals(host.describe(), "SAR 50.00", host.text("tv_cart_total"))
        host.tap("M")
        assertEquals("SAR 45.00", host.text("tv_cart_total"))
    }

    @Test
    fun outOfStockOffersNotifyMeAndSendsIt() {
        open(4)
        assertEquals(host.describe(), View.GONE, host.activity!!.findViewById<View>(R.id.container_add_to_cart).visibility)
        // The email and mobile fields are filled only after this first tap; the second tap sends
        // them.
        host.tap("btn_submit")
        firstEdit(host.find("et_email")!!)!!.setText("sara@example.com")
        host.type("et_mobile", "501234567")
        host.tap("btn_submit")
        assertTrue(host.lastToast() + host.describe(), paths().contains("POST /api/v1/products/4/availability-notify"))
        // last() takes the newest request, so earlier records in the data do not matter.
        assertEquals("sara@example.com", host.server.data.getAsJsonArray("availability_requests").last().asJsonObject.get("email").asString)
    }

    @Test
    fun listsCommentsAndSendsANewOne() {
        // Set before open() so the guest settings allow feedback when the page loads.
        host.server.data.getAsJsonObject("settings").getAsJsonObject("guest").addProperty("can_add_feedback", true)
        open(1)
        assertTrue(host.describe(), host.find("Good value.") != null)
        host.type("comment_edit", "Soft and warm")
        host.tap("btn_send")
        assertTrue(host.server.log.toString(), paths().contains("POST /api/v1/products/1/comments"))
        assertEquals("Your comment will appear once the store approves it", host.lastToast())
    }

    @Test
    fun quickOrderSendsTheProductToTheServer() {
        // Quick checkout must be on in the settings before the page loads, or btn_order_now would
        // not be there to tap.
        host.server.data.getAsJsonObject("settings").add("quick_checkout", JsonParser.parseString(
            """{"status": true, "data": {"title": "Quick order", "sub_title": "In one step", "thanks_msg": "Thanks for your order",
               "button_placeholder": "Send", "email_required": 0, "button_alert_placeholder": "Order now"}}"""))
        open(3)
        host.tap("btn_order_now")
        host.type("tv_username", "Sara")
        host.type("et_mobile", "501234567")
        host.tap("cb_terms_and_condition")
        host.tap("btn_submit")
        assertTrue(host.describe() + host.server.log, paths().contains("POST /api/v1/checkout/quick-checkout"))
        assertEquals("Thanks for your order", host.lastToast())
    }

    @Test
    fun sizeGuideOpens() {
        open(1)
        host.tap("tv_size_guides")
        assertTrue(paths().contains("GET /api/v1/products/1/size-guides"))
        assertTrue(host.describe(), host.shows(SizeGuideBottomSheetFragment::class.java))
    }

    @Test
    fun threeDSwitchOpensTheModelSheet() {
        open(11)
        host.tap("switch_3d")
        assertTrue(host.describe(), host.shows(Image3dBottomSheetFragment::class.java))
        val web = host.find("web_view") as WebView
        // The shadow records the last HTML handed to loadDataWithBaseURL; that HTML must carry the
        // product's model URL as its src.
        assertTrue(shadowOf(web).lastLoadDataWithBaseURL.data.contains("src=\"https://example.com/models/speaker.glb\""))
    }

    @Test
    fun tappingTheImageOpensTheZoomSlider() {
        open(1)
        host.tap("iv_image")
        // started lists every activity opened, in order, so last() is the one the image tap
        // started.
        assertEquals(host.describe(), ImageSliderZoomActivity::class.java, host.started.last())
    }
}
