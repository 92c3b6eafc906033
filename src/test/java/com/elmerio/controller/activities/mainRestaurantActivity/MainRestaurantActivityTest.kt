/*
 * Robolectric tests that drive the restaurant-theme menu screen through AppHost. Each test opens
 * the app, optionally signed in, and picks a branch. It taps views by their text or id name, then
 * checks both the screen and the JSON data and request log that host.server keeps. The helpers
 * open, pick, sendOrder and paidOpensTheOrder bundle the repeated steps. sendOrder writes a cart
 * line straight into the server's cart before tapping send, so the payment page has an order to
 * pay. JUnit builds a new instance for each test, so every test gets its own AppHost, and stop()
 * ends its activities and server afterwards.
 */
package com.elmerio.controller.activities.mainRestaurantActivity

import com.elmerio.controller.fragments.restaurant.launchMenuTheme
import com.elmerio.controller.fragments.restaurant.openSlider
import com.elmerio.controller.fragments.restaurant.pickBranch
import com.elmerio.controller.fragments.restaurant.profile.RestaurantProfileFragment
import com.elmerio.controller.fragments.sub.ordersList.OrdersListFragment
import com.elmerio.controller.fragments.sub.pageInfo.PageInfoFragment
import com.elmerio.controller.fragments.sub.rating.RatingFragment
import com.elmerio.controller.fragments.sub.ratingDetails.RatingDetailsFragment
import android.webkit.WebView
import androidx.recyclerview.widget.RecyclerView
import app.prefs.CartStore
import com.elmerio.controller.fragments.main.cart.browse
import com.elmerio.controller.fragments.sub.orderDetails.OrderDetailsFragment
import com.elmerio.controller.fragments.sub.payment.PaymentFragment
import com.elmerio.mokabalalwancom.R
import com.elmerio.view.webVuw.WebVuw
import com.google.gson.JsonArray
import com.elmerio.host.AppHost
import com.google.gson.JsonObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The menu theme: the server's categories as tabs, their products, the product sheet and the cart bar. */
@RunWith(RobolectricTestRunner::class)
class MainRestaurantActivityTest {
    /**
     * The host's constructor starts its server, so each test instance talks to a server object of
     * its own.
     */
    private val host = AppHost()

    @Before
    fun start() {
        // Uncaught exceptions on any thread, including background work the app starts, are printed
        // to standard output instead of the default handler's output.
        Thread.setDefaultUncaughtExceptionHandler { _, e -> e.printStackTrace(System.out) }
    }

    /**
     * signIn only writes a token into the server data and the prefs, so it has to run before
     * launchMenuTheme for the app to start signed in.
     */
    private fun open(signedIn: Boolean = false) {
        if (signedIn) host.signIn()
        host.launchMenuTheme()
        host.pickBranch("Coast Branch")
    }

    /**
     * stop() closes every activity and then the server, so nothing from one test keeps running
     * into the next.
     */
    @After
    fun stop() = host.stop()

    /** Scrolls the sheet to an option's row, as the user does, and picks a value. */
    private fun pick(value: String, row: Int) {
        (host.find("rv_options") as RecyclerView).scrollToPosition(row)
        // find only sees views that exist and are visible, and the RecyclerView binds a row only
        // once it is scrolled into view and laid out, which is what this settle allows before the
        // tap.
        host.settle(300)
        host.tap(value)
    }

    @Test
    fun showsServerCategoriesAndProducts() {
        open()
        // describe() as the message dumps the activity, shown fragments and visible views when the
        // check fails.
        assertEquals(host.describe(), MainRestaurantActivity::class.java, host.activity!!.javaClass)
        // the categories as tabs, the offers first; the first tab lists the products on sale
        for (tab in listOf("Offers", "Clothing", "Home")) assertNotNull(host.describe(), host.find(tab))
        // the server's brands entry is no category of products
        assertNull(host.describe(), host.find("Brands"))
        // No products request went out with null in place of a category in its path.
        assertTrue(host.server.log.none { it.contains("products/category/null") })
        assertNotNull(host.describe(), host.find("Cotton T-Shirt"))
        assertNotNull(host.find("Steel Kettle"))
    }

    @Test
    fun aCartKeptFromTheLastStartIsCheckedWithTheServer() {
        open()
        // The cart id the app saved through CartStore on its first start.
        val cartId = CartStore.getInstance().loadCart(host.activity!!)!!.cartId
        // close() ends the activities but keeps the process, prefs and server, so the saved cart
        // is still there on the second launch.
        host.close()
        host.launchMenuTheme()
        // until settles in 250 ms steps for up to 20 s while the app makes its status request; the
        // log is the failure message.
        assertTrue(host.server.log.toString(), host.until { host.server.log.any { it.startsWith("GET /api/v1/cart/$cartId/status") } })
    }

    @Test
    fun productSheetAddsItemWithOptionsAndCartBarShowsServerTotal() {
        open()
        host.tap("Cotton T-Shirt")
        // Gives the product sheet time to open and load its options before rows are picked.
        host.settle(1000)
        // Each pick scrolls the options list to the given row first, so row 2 can be reached even
        // when the sheet shows only part of the list.
        pick("M", row = 1)
        pick("White", row = 2)
        // Raises the quantity from 1 to 2, which the item check below expects.
        host.tap("btn_add")
        host.tap("btn_add_cart")
        host.settle(3000)
        // single() fails unless exactly one server cart has items, the one this test filled.
        val cart = host.server.data.getAsJsonObject("carts").entrySet().map { it.value as JsonObject }
            .single { it.getAsJsonArray("items").size() > 0 }
        val item = cart.getAsJsonArray("items")[0].asJsonObject
        assertEquals(2, item.get("quantity").asInt)
        // Compared as an exact JSON string, so both the element order and the key order of each
        // pair must match.
        assertEquals("[{\"option_id\":1001,\"value_id\":1003},{\"option_id\":1005,\"value_id\":1006}]", item.get("options").toString())
        // 2 x 45 on sale, no option extras
        assertEquals(host.describe(), "1 product", host.text("tv_cart_count"))
        // 2 items at the sale price of 45 give 90.
        assertTrue(host.describe(), host.text("tv_total")!!.contains("90"))
    }

    @Test
    fun productSheetCountShowsTheQuantityAndTheTotalFollowsIt() {
        open()
        host.tap("Cotton T-Shirt")
        host.settle(1000)
        // Takes the first run of digits and dots in tv_total; for example, "45.00 SAR" gives 45.0.
        fun total() = Regex("[\\d.]+").find(host.text("tv_total")!!)!!.value.toDouble()
        val one = total()
        host.tap("btn_add")
        assertEquals("2", host.text("tv_count"))
        // Doubling the count doubles the shown total, compared with a 0.001 tolerance for the
        // parsed decimals.
        assertEquals(2 * one, total(), 0.001)
        host.tap("btn_sub")
        assertEquals("1", host.text("tv_count"))
        assertEquals(one, total(), 0.001)
    }

    /** Signed in, a shirt in the cart and "send order" tapped (the screen turned after, if asked): the payment page. */
    private fun sendOrder(turnScreen: Boolean = false): WebView {
        open(signedIn = true)
        // The server keys its carts by the cart id as a string.
        val cart = host.server.data.getAsJsonObject("carts").getAsJsonObject(CartStore.getInstance().loadCart(host.activity!!)!!.cartId.toString())
        cart.getAsJsonArray("items").add(JsonObject().apply {
            // One line of product 9 with quantity 1, empty notes and no options, shaped like the
            // lines the server stores.
            addProperty("id", 500001); addProperty("product_id", 9); addProperty("quantity", 1); addProperty("notes", ""); add("options", JsonArray())
        })
        host.tap("btn_send_order")
        // The activity is rebuilt before the payment fragment is looked up, so the web view
        // returned belongs to the rebuilt screen.
        if (turnScreen) host.recreate()
        return host.fragment(PaymentFragment::class.java)!!.requireView().findViewById<WebVuw>(R.id.theView).webView
    }

    /** The billing service's answer, given by the test itself: the page shows the order placed, and the app opens it. */
    private fun paidOpensTheOrder(web: WebView) {
        // Marks every checkout paid, since the test holds no id for the one just made.
        host.server.data.getAsJsonObject("checkouts").entrySet().forEach { it.value.asJsonObject.addProperty("paid", true) }
        // The reload makes browse fetch the page again, now with the paid state.
        web.reload()
        assertTrue(host.browse(web).contains("placed"))
        assertNotNull(host.describe(), host.fragment(OrderDetailsFragment::class.java))
    }

    @Test
    fun sendOrderOpensPaymentPageThatAnswersUnpaidUntilPaid() {
        val web = sendOrder()
        // browse follows the page's pay-credit_card link and fetches the page it leads to.
        assertTrue(host.browse(web, "pay-credit_card").contains("unpaid: the credit_card payment was not completed"))
        assertTrue(host.describe(), host.shows(PaymentFragment::class.java))
        paidOpensTheOrder(web)
    }

    @Test
    fun paymentPageKeepsWorkingAfterTheScreenTurns() {
        val web = sendOrder(turnScreen = true)
        assertTrue(host.browse(web, "pay-credit_card").contains("unpaid: the credit_card payment was not completed"))
        paidOpensTheOrder(web)
    }

    @Test
    fun sliderMenuOpensProfileOrdersRatingAndPages() {
        open(signedIn = true)
        // Each slider entry's text paired with the fragment it has to open.
        val screens = listOf("Personal profile" to RestaurantProfileFragment::class.java, "My orders" to OrdersListFragment::class.java,
            "Rate the store" to RatingFragment::class.java, "Privacy" to PageInfoFragment::class.java)
        for ((entry, screen) in screens) {
            host.openSlider()
            host.tap(entry)
            assertNotNull(host.describe(), host.fragment(screen))
            // Going back to the menu lets the next openSlider start from the same screen.
            host.back()
        }
    }

    @Test
    fun sliderRatingsOpenAnOrdersRating() {
        open(signedIn = true)
        host.openSlider()
        host.tap("Rate the store")
        // The order list is loaded from the server, so the test polls until the row for #70001 is
        // visible.
        assertTrue(host.describe(), host.until { host.find("#70001") != null })
        host.tap("#70001")
        assertNotNull(host.describe(), host.fragment(RatingDetailsFragment::class.java))
    }

    @Test
    fun restaurantProfileSavesAChangedName() {
        open(signedIn = true)
        host.openSlider()
        host.tap("Personal profile")
        // The field is filled from the signed-in user's record on the server.
        assertEquals(host.describe(), "Demo", host.text("et_first_name"))
        host.type("et_first_name", "Dana")
        // tap matches this string against view text or content description.
        host.tap("\uea9d")
        host.settle(2000)
        // users[0] is the customer that signIn maps the test token to.
        assertEquals("Dana", host.server.data.getAsJsonArray("users")[0].asJsonObject.get("first_name").asString)
    }
}
