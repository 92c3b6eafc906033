/*
 * Robolectric tests for the cart tab. Each test starts signed in, with two lines written straight
 * into the server's cart JSON before the Cart tab opens. The tests check the totals, labels and
 * toasts on screen against the cart, order and checkout records the server keeps. Lines are
 * reached through tapInLine, which clicks a view by its text inside one RecyclerView row. Coupons
 * and notes go through the same et_note field and btn_send_note button. The file also defines
 * browse and fetch, which the other test files import. fetch loads the web view's last URL over
 * HttpURLConnection with the headers the view sent, and browse passes each
 * Android.customEventWithData call found in the html to the app's JavaScript interface.
 */
package com.elmerio.controller.fragments.main.cart

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.prefs.CartStore
import app.util.formatPrice
import com.elmerio.controller.bottomSheet.PaymentBottomSheetFragment
import com.elmerio.controller.fragments.sub.orderDetails.OrderDetailsFragment
import com.elmerio.host.AppHost
import com.elmerio.model.webEvents.ElmerioWebEventWithData
import com.elmerio.mokabalalwancom.R
import com.google.gson.JsonArray
import com.nguyenhoanglam.imagepicker.ui.imagepicker.ImagePickerActivity
import com.google.gson.JsonObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.ByteArrayInputStream
import java.net.HttpURLConnection
import java.net.URL

/** The cart tab against the stand-in server: items, totals, quantity, coupon, note, checkout and payment. */
@RunWith(RobolectricTestRunner::class)
class CartFragmentTest {
    /**
     * A new AppHost for each test instance, with its own server.
     */
    private val host = AppHost()
    /**
     * A getter, so each use reads the server's current data and not a copy taken at construction.
     */
    private val data get() = host.server.data
    /**
     * Counted when the instance is built, before any test places an order, so orders() can drop
     * the seeded ones.
     */
    private val seedOrders = host.server.data.getAsJsonArray("orders").size()

    /** Signed in as the seed customer; the cart the app generates at start holds 2 scarves (70) and 1 string lights (40). */
    @Before
    fun openCart() {
        // The token must be in the prefs before launch for the app to start signed in.
        host.signIn()
        host.launch()
        // cart() needs the running activity to read the saved cart id, so the lines are added
        // after launch but before the Cart tab loads the cart from the server.
        val items = cart().getAsJsonArray("items")
        items.add(line(500001, 3, 2))
        items.add(line(500002, 9, 1))
        host.tap("Cart")
    }

    @After
    fun stop() = host.stop()

    /**
     * The server keys carts by the cart id as a string; this throws if the app saved no cart.
     */
    private fun cart(): JsonObject =
        data.getAsJsonObject("carts").getAsJsonObject(CartStore.getInstance().loadCart(host.activity!!)!!.cartId.toString())

    /**
     * A cart line as the server stores it, with empty notes and no options.
     */
    private fun line(id: Long, product: Long, quantity: Int) = JsonObject().apply {
        addProperty("id", id); addProperty("product_id", product); addProperty("quantity", quantity)
        addProperty("notes", ""); add("options", JsonArray())
    }

    private fun total() = (host.find("tv_cart_total") as TextView).text.toString()

    /** Taps the view showing [text] in cart line [index]. */
    private fun tapInLine(index: Int, text: String) {
        // Depth first; the first TextView whose whole text equals [text] wins, and null comes back
        // when the row has none.
        fun walk(v: View): View? = if ((v as? TextView)?.text?.toString() == text) v
            else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { walk(g.getChildAt(it)) } }
        // getChildAt counts the list's laid-out children, so [index] refers to the lines currently
        // on screen.
        val line = (host.find("rv_cart") as RecyclerView).getChildAt(index)
        (walk(line) ?: error("no '$text' in cart line $index")).performClick()
        host.settle()
    }

    /**
     * The coupon sheet reuses the note field and send button, which is why it types into et_note.
     */
    private fun applyCoupon(code: String) {
        host.tap("btn_add_coupon")
        host.type("et_note", code)
        host.tap("btn_send_note")
    }

    /** Taps "complete order"; the payment sheet's web view. */
    private fun checkout(): WebView {
        // The complete-order button opens PaymentBottomSheetFragment, whose web view holds the
        // payment page.
        host.tap("btn_add_cart")
        return host.fragment(PaymentBottomSheetFragment::class.java)!!.binding.webView
    }

    /** Orders placed during the test. */
    private fun orders() = data.getAsJsonArray("orders").drop(seedOrders).map { it.asJsonObject }

    @Test
    fun showsServerItemsAndTotal() {
        assertNotNull(host.describe(), host.find("Wool Scarf"))
        assertNotNull(host.find("String Lights"))
        // 2 scarves at 70 plus 1 string lights at 40 give 180.
        assertEquals(formatPrice(180.0, "SAR"), total())
    }

    @Test
    fun freeDeliveryLabelShowsTheMissingAmount() {
        // free delivery from 300: 120 still missing
        val label = host.text("tv_for_free_shipping")!!
        // With free delivery from 300 and a total of 180, 120 is still missing.
        assertTrue(label, label.contains(formatPrice(120.0, "SAR")))
    }

    @Test
    fun quantityChangeAndRemovalTakeTotalsFromServer() {
        tapInLine(0, "+")
        // The "+" of the first line raises the scarves from 2 to 3 on the server.
        assertEquals(3, cart().getAsJsonArray("items")[0].asJsonObject.get("quantity").asInt)
        // 3 × 70 + 40 = 250.
        assertEquals(formatPrice(250.0, "SAR"), total())
        // The delete control is found by the text of its string resource, in the second line.
        tapInLine(1, host.activity!!.getString(R.string.cart_delete_item))
        assertEquals(1, cart().getAsJsonArray("items").size())
        // With the string lights removed, 3 × 70 = 210 is left.
        assertEquals(formatPrice(210.0, "SAR"), total())
    }

    @Test
    fun validCouponLowersTotal() {
        applyCoupon("SAVE10")
        assertEquals("SAVE10", cart().get("coupon").asString)
        // 10 percent off 180 leaves 162.
        assertEquals(formatPrice(162.0, "SAR"), total())
        assertNotNull(host.find("tv_get_coupon"))
    }

    @Test
    fun wrongCouponShowsServerMessageAndKeepsTotal() {
        applyCoupon("NOPE")
        // The toast shows the server's message text.
        assertEquals("The coupon is not valid", host.lastToast())
        assertEquals(formatPrice(180.0, "SAR"), total())
        // A rejected code leaves the cart's coupon as JSON null.
        assertTrue(cart().get("coupon").isJsonNull)
    }

    @Test
    fun noteIsSavedOnServer() {
        tapInLine(0, host.activity!!.getString(R.string.write_note))
        host.type("et_note", "Gift wrap please")
        host.tap("btn_send_note")
        assertEquals("Gift wrap please", cart().getAsJsonArray("items")[0].asJsonObject.get("notes").asString)
    }

    @Test
    fun noteSheetOpenWhenTheScreenTurnsClosesAndTheCartStays() {
        tapInLine(0, host.activity!!.getString(R.string.write_note))
        assertNotNull(host.describe(), host.fragment(WriteNoteBottomSheetFragment::class.java))
        // The screen is rebuilt while the note sheet is open; the sheet must be gone afterwards
        // and the cart list still shown.
        host.recreate()
        assertNull(host.describe(), host.fragment(WriteNoteBottomSheetFragment::class.java))
        assertNotNull(host.describe(), host.find("Wool Scarf"))
    }

    @Test
    fun pickedImageIsUploadedForTheLine() {
        // the store asks for an image with the scarf; the cart tab shown again draws the server's cart anew
        data.getAsJsonArray("products").map { it.asJsonObject }.single { it.get("id").asLong == 3L }.addProperty("upload_file", true)
        host.tap("Home")
        host.tap("Cart")
        val main = host.activity!!
        tapInLine(0, main.getString(R.string.upload_transfer_image))
        // After this tap the host follows into the image picker, which the cast below relies on.
        host.tap("+")
        // the picker asks the system for an image; the system answers with a picked photo
        val picker = host.activity as ImagePickerActivity
        val photo = Uri.parse("content://media/external/images/media/7")
        // 64 bytes counting from 0 serve as the image content for that URI.
        shadowOf(picker.contentResolver).registerInputStream(photo, ByteArrayInputStream(ByteArray(64) { it.toByte() }))
        val ask = Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE)
        // The intent must match the one the picker started for its result, so the action, type and
        // category mirror that request.
        shadowOf(picker).receiveResult(ask, Activity.RESULT_OK, Intent().setData(photo))
        // the picker closes with the photo, and the host hands its result to the main screen
        host.settle()
        assertNotNull(host.describe(), host.find("iv_remove_image"))
        host.tap("btn_send_image")
        // The upload runs in the background, so the test polls until the server's line gets
        // uploaded_files.
        assertTrue(host.until { cart().getAsJsonArray("items")[0].asJsonObject.has("uploaded_files") })
        val file = cart().getAsJsonArray("items")[0].asJsonObject.getAsJsonArray("uploaded_files").single().asJsonObject
        assertTrue(file.toString(), file.get("file").asString.endsWith(".jpg"))
        // Log entries read "METHOD path -> status".
        assertTrue(host.server.log.any { Regex("POST /api/v1/cart/\\d+/image -> 200").matches(it) })
        assertEquals(main.getString(R.string.on_update_cart_item_success), host.lastToast())
    }

    @Test
    fun checkoutOpensPaymentSheetListingActiveMethods() {
        val html = host.browse(checkout())
        // Only the active payment methods are listed; bank stays out.
        assertTrue(html, html.contains("Pay by credit_card") && html.contains("Pay by cod"))
        assertFalse(html.contains("Pay by bank"))
    }

    @Test
    fun cashOnDeliveryPlacesOrderAndOpensIt() {
        // pay-cod is the id of the link the page offers for cash on delivery.
        val html = host.browse(checkout(), "pay-cod")
        assertTrue(html, html.contains("placed"))
        assertEquals("cod", orders().single().get("payment_method").asString)
        // A placed order moves the server's cart to the ordered status.
        assertEquals("ordered", cart().get("status").asString)
        assertNotNull(host.describe(), host.fragment(OrderDetailsFragment::class.java))
    }

    @Test
    fun cardPaymentAnswersUnpaidUntilTheTestMarksItPaid() {
        val web = checkout()
        val html = host.browse(web, "pay-credit_card")
        assertTrue(html, html.contains("unpaid: the credit_card payment was not completed"))
        // While unpaid, the server records no order and the app opens no order screen.
        assertTrue(orders().isEmpty())
        assertNull(host.fragment(OrderDetailsFragment::class.java))
        // the billing service's answer, given by the test itself
        data.getAsJsonObject("checkouts").entrySet().forEach { it.value.asJsonObject.addProperty("paid", true) }
        // The reload fetches the page again, now with the paid state.
        web.reload()
        assertTrue(host.browse(web).contains("placed"))
        assertEquals("credit_card", orders().single().get("payment_method").asString)
        assertNotNull(host.describe(), host.fragment(OrderDetailsFragment::class.java))
    }
}

/**
 * The browser's part (Robolectric's web view loads nothing): optionally follows the link [linkId] of the page as a
 * tap would (the view loads it and tells its client), fetches the page the view shows with the headers it sent,
 * hands each event the page script sends through the "Android" bridge to the app, and returns the page's html.
 */
internal fun AppHost.browse(web: WebView, linkId: String? = null): String {
    // Robolectric's shadow records the URL and headers the view was asked to load, and the client
    // and JavaScript interfaces set on it.
    val shadow = shadowOf(web)
    if (linkId != null) {
        // The link's href is relative and is joined to baseUrl; the !! fails when the page has no
        // link with that id.
        val href = baseUrl + Regex("id=\"$linkId\" href=\"([^\"]+)\"").find(fetch(web))!!.groupValues[1]
        web.loadUrl(href)
        // The shadow does not call the page client by itself, so the test tells the app's client
        // the page started.
        shadow.webViewClient.onPageStarted(web, href, null)
        settle()
    }
    // Fetches whatever URL the view now shows, which is the followed link when one was given.
    val html = fetch(web)
    // Only single-quoted arguments without an inner quote match, and each match becomes one call
    // on the registered interface.
    Regex("Android\\.customEventWithData\\('([^']*)', '([^']*)'\\)").findAll(html).forEach {
        (shadow.getJavascriptInterface("Android") as ElmerioWebEventWithData).customEventWithData(it.groupValues[1], it.groupValues[2])
    }
    // Gives the app time to act on the events, for example opening the order screen.
    settle(2500)
    return html
}

private fun fetch(web: WebView): String {
    val shadow = shadowOf(web)
    // The URL the view was last asked to load.
    val conn = URL(shadow.lastLoadedUrl).openConnection() as HttpURLConnection
    // Sends the extra headers the app passed with that load, so the server sees the same request.
    shadow.lastAdditionalHttpHeaders?.forEach { (k, v) -> conn.setRequestProperty(k, v) }
    // HttpURLConnection's inputStream throws for error statuses, so a status of 400 or more reads
    // the error body instead.
    return (if (conn.responseCode < 400) conn.inputStream else conn.errorStream).bufferedReader().readText()
}
