/*
 * Covers the account screens a signed-in user reaches from the drawer: the profile, the orders
 * list and an order's details, favourites, and the order rating steps. Each action is checked
 * twice. Once on the screen, through the host's finders, and once on the server, through its
 * request log and the JSON data the requests change. The host signs in before launch, and setup
 * waits until the user has been fetched. Most checks poll with until, because the screens load and
 * send asynchronously.
 */
package com.elmerio.controller.fragments.sub.account

import android.view.View
import com.elmerio.controller.fragments.sub.favoritesList.FavoritesListFragment
import com.elmerio.controller.fragments.sub.orderDetails.OrderDetailsFragment
import com.elmerio.controller.fragments.sub.profile.ProfileFragment
import com.elmerio.controller.fragments.sub.ratingDetails.RatingDetailsFragment
import com.elmerio.mokabalalwancom.R
import com.elmerio.host.AppHost
import com.elmerio.widgets.ElmerioEditText
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** A signed-in user's profile, orders, favourites and ratings, opened through the drawer's entries. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1400dp")
class AccountScreensTest {
    /**
     * The host is fresh for each test, so the server data edited here does not carry into the next
     * test.
     */
    private val host = AppHost()

    @Before
    fun start() {
        // The stored token must exist before launch, so the app starts signed in.
        host.signIn()
        host.launch()
        // Setup waits for the user fetch as well as the home screen. This means the drawer's
        // profile data is loaded before any test opens it.
        assertTrue(host.describe(), host.until { host.find("Home") != null && host.server.log.contains("GET /api/v1/auth/user -> 200") })
    }

    /** Opens the drawer with its button and taps [entry]: an entry's text, or the header's tv_show_profile. */
    private fun openFromDrawer(entry: String) {
        host.tap("btn_slider")
        host.tap(entry)
    }

    /**
     * Looks up the resource in the running activity, so the text matches the app's current
     * language whatever the locale.
     */
    private fun openFromDrawer(entry: Int) = openFromDrawer(host.activity!!.getString(entry))

    @After
    fun stop() = host.stop()

    @Test
    fun profileShowsUserAndSavesChangedName() {
        openFromDrawer("tv_show_profile")
        // Waits until the field shows the server's stored name, "Demo". This way the typed name is
        // not overwritten when the profile finishes loading.
        assertTrue(host.describe(), host.until { host.shows(ProfileFragment::class.java) && (host.find("et_first_name") as? ElmerioEditText)?.text?.toString() == "Demo" })
        // The text replaces the field's content, not adds to it.
        host.type("et_first_name", "Dana")
        host.tap("Save")
        val user = host.server.data.getAsJsonArray("users")[0].asJsonObject
        // Saving is asynchronous, so the test polls the server's stored user until the new name
        // lands.
        assertTrue(host.describe(), host.until { user.get("first_name").asString == "Dana" })
    }

    @Test
    fun ordersListOpensAnOrdersDetailsWithItsItems() {
        openFromDrawer(R.string.orders_list_title)
        // Both orders are listed before the tap. "Pending" is the status text of the second order,
        // id 5002.
        assertTrue(host.describe(), host.until { host.find("#70001") != null && host.find("#70002") != null })
        // a tap on the row (the id badge itself takes no tap)
        host.tap("Pending")
        assertTrue(host.describe(), host.until { host.shows(OrderDetailsFragment::class.java) && host.find("Charging Cable") != null })
        // The details screen fetches that one order from the server.
        assertTrue(host.server.log.contains("GET /api/v1/orders/5002 -> 200"))
    }

    @Test
    fun removingAFavouriteDeletesItOnTheServer() {
        openFromDrawer(R.string.my_wishes)
        // The like button must be on screen before it can be tapped. The first like button belongs
        // to product 10.
        assertTrue(host.describe(), host.until { host.shows(FavoritesListFragment::class.java) && host.find("btn_like") != null })
        host.tap("btn_like")
        assertTrue(host.server.log.toString(), host.until { host.server.log.contains("DELETE /api/v1/products/favorites/10 -> 200") })
        // Once product 10's entry is deleted, the favourites array on the server is empty.
        assertEquals(0, host.server.data.getAsJsonArray("favorites").size())
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // drawn as in `run`: what lies outside the drawn frame is clipped
    fun ratingAnOrderGoesThroughStoreShippingAndProductsAndShowsThanks() {
        // Orders to rate are listed by number, and tapping one opens its rating screen at the
        // store step.
        openFromDrawer(R.string.title_store_rating)
        assertTrue(host.describe(), host.until { host.find("#70001") != null })
        host.tap("#70001")
        assertTrue(host.describe(), host.until { host.shows(RatingDetailsFragment::class.java) && host.find("cell_store_rating") != null })
        // each step's stars by a finger on them; the screen moves on to the next step's card only as it is drawn
        host.touch("stars_container", 0.7f)
        host.type("et_your_opinion", "Quick and careful")
        host.tap("btn_send_rating")
        // Waits for both the store rating's POST and the shipping company card. The next step can
        // only start once its card is shown.
        assertTrue(host.server.log.toString(), host.until { host.server.log.contains("POST /api/v1/rating/store -> 200") && host.find("cell_shopping_company_rating") != null })
        // The server stores the store step's rating and comment under the first order's
        // rating.store object.
        val feedback = host.server.data.getAsJsonArray("orders")[0].asJsonObject.getAsJsonObject("rating").getAsJsonObject("store")
        assertEquals(4, feedback.get("rating").asInt)
        assertEquals("Quick and careful", feedback.get("content").asString)
        // The shipping step takes a lower touch, at 0.3, and has no comment.
        host.touch("stars_container", 0.3f)
        host.tap("btn_send_rating")
        assertTrue(host.server.log.toString(), host.until { host.server.log.contains("POST /api/v1/rating/shipping -> 200") && host.find("rating_bar") != null })
        // The products step uses a rating bar and not the star container, touched at its far end.
        host.touch("rating_bar", 1.0f)
        host.tap("btn_send_rating")
        assertTrue(host.server.log.toString(), host.until { host.server.log.contains("POST /api/v1/rating/products -> 200") })
        // the last step done: the send button gives way to the thank-you message
        assertTrue(host.until { host.activity!!.findViewById<View>(R.id.btn_send_rating).visibility == View.INVISIBLE })
    }

    @Test
    fun cancellingAPendingOrderFromItsDetailsCancelsItOnTheServer() {
        // This follows the same path as the orders test, to the details of pending order 5002.
        openFromDrawer(R.string.orders_list_title)
        assertTrue(host.describe(), host.until { host.find("#70002") != null })
        host.tap("Pending")
        assertTrue(host.describe(), host.until { host.shows(OrderDetailsFragment::class.java) && host.find("btn_cancel_order") != null })
        // The cancel button shows a confirmation message first, found by its resource string.
        host.tap("btn_cancel_order")
        // it asks first, and sends nothing until OK
        assertNotNull(host.describe(), host.find(host.activity!!.getString(R.string.cancel_order_alert_message)))
        // This check runs right after the tap, before any OK, so no cancel request has gone out
        // yet.
        assertTrue(host.server.log.none { it.startsWith("POST /api/v1/orders/cancel") })
        // The dialog's OK uses the platform's string, so it is found in the app's language.
        host.tap(host.activity!!.getString(android.R.string.ok))
        assertTrue(host.server.log.toString(), host.until { host.server.log.contains("POST /api/v1/orders/cancel/5002 -> 200") })
        // Order 5002 is the second entry of the server's orders array.
        assertEquals("canceled", host.server.data.getAsJsonArray("orders")[1].asJsonObject.get("status").asString)
    }

    @Test
    fun profileRefusesAnEmptyFirstName() {
        openFromDrawer("tv_show_profile")
        assertTrue(host.describe(), host.until { host.shows(ProfileFragment::class.java) && (host.find("et_first_name") as? ElmerioEditText)?.text?.toString() == "Demo" })
        // Whitespace only counts as empty, so the name is refused just as an empty one would be.
        host.type("et_first_name", "  ")
        host.tap("Save")
        // The refusal is shown as a toast, and lastToast returns the most recent toast's text.
        assertEquals("Please enter required data", host.lastToast())
        // This is checked right after the tap: no profile update request was sent.
        assertTrue(host.server.log.toString(), host.server.log.none { it.contains("profile/update") })
    }
}
