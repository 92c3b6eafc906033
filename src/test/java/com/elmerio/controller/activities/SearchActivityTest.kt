/*
 * Tests the menu screen's search. search() launches the menu, picks a branch, taps the toolbar
 * icon by its text and types a word. It fails unless the given match gets listed.
 */
package com.elmerio.controller.activities

import com.elmerio.controller.fragments.restaurant.launchMenuTheme
import com.elmerio.controller.fragments.restaurant.menu.RestaurantProductDetailsSheetFragment
import com.elmerio.controller.fragments.restaurant.pickBranch
import com.elmerio.host.AppHost
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The menu screen's search: the toolbar's search icon opens SearchActivity, which lists the server's matches as one types. */
@RunWith(RobolectricTestRunner::class)
class SearchActivityTest {
    private val host = AppHost()

    @After
    fun stop() = host.stop()

    /** From the menu, the toolbar's search icon, then [word] typed until [match] is listed. */
    private fun search(word: String, match: String) {
        host.launchMenuTheme()
        host.pickBranch("Coast Branch")
        // The icon is found by its text, which is this single character.
        host.tap("\uEF09")
        assertEquals(SearchActivity::class.java, host.started.last())
        host.type("et_search", word)
        assertTrue(host.describe(), host.until { host.find(match) != null })
    }

    @Test
    fun typedWordListsServerProductsAndClearingEmptiesTheList() {
        search("mug", "Ceramic Mug")
        // Typing an empty word removes the results and shows the empty state.
        host.type("et_search", "")
        assertNull(host.find("Ceramic Mug"))
        assertNotNull(host.find("empty_state"))
    }

    @Test
    fun pickedProductOpensItsSheetOnTheMenu() {
        search("shirt", "Linen Shirt")
        host.tap("Linen Shirt")
        assertTrue(host.describe(), host.until { host.shows(RestaurantProductDetailsSheetFragment::class.java) && host.text("tv_product_name") == "Linen Shirt" })
        // Picking a result makes the app fetch that product's details from the server before the
        // sheet shows.
        assertTrue(host.server.log.contains("GET /api/v1/products/2/details -> 200"))
    }
}
