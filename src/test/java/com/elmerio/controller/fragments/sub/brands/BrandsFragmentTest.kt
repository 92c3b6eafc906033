/*
 * Reaches the brands list from the home feed's assistant bar, then checks the list, search and a
 * brand's details. The schema change in openBrands has to be made before launch, because the feed
 * builds its bar from the schema fetched at start. Each later step waits with settle for the
 * asynchronous loads before it looks for views.
 */
package com.elmerio.controller.fragments.sub.brands

import com.elmerio.controller.fragments.sub.brandDetails.BrandDetailsFragment
import com.elmerio.host.AppHost
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Brands: the feed's Brands tab opens the list, search narrows it, a brand opens with its products. */
@RunWith(RobolectricTestRunner::class)
class BrandsFragmentTest {
    /**
     * A fresh host for each test, so the schema edit made in openBrands stays within that test.
     */
    private val host = AppHost()

    @After
    fun stop() = host.stop()

    /** The feed's assistant bar (category tabs) -> Brands, then the list tab, which shows the brands' names. */
    private fun openBrands() {
        // Changing the bar's type to "Category" makes the feed show category tabs, and Brands is
        // one of them.
        host.server.data.getAsJsonObject("schema").getAsJsonObject("assistant_bar").addProperty("type", "Category")
        // Launch waits longer than usual here, so the feed and its bar have loaded before the tap.
        host.launch(waitMs = 8000)
        host.tap("Brands")
        host.settle(2000)
        assertTrue(host.describe(), host.shows(BrandsFragment::class.java))
        // Switches to the list tab, where the brand names are shown.
        host.tap("\ue927")
    }

    @Test
    fun feedOpensBrandsList() {
        openBrands()
        assertNotNull(host.describe(), host.find("Alder Lane"))
        assertNotNull(host.find("Blue Fern"))
        assertNotNull(host.find("Cedar Works"))
    }

    @Test
    fun searchNarrowsToMatchingBrands() {
        openBrands()
        // The lowercase "fern" still matches "Blue Fern", so the search ignores case.
        host.type("search_input", "fern")
        host.settle(2000)
        assertNotNull(host.describe(), host.find("Blue Fern"))
        // Brands that do not match are removed from the list, not only moved down.
        assertNull(host.find("Alder Lane"))
    }

    @Test
    fun brandOpensWithItsProducts() {
        openBrands()
        host.tap("Blue Fern")
        host.settle(2000)
        // fragment returns null when no BrandDetailsFragment is shown, and the error then prints
        // the screen's description.
        val details = host.fragment(BrandDetailsFragment::class.java) ?: error(host.describe())
        assertNotNull(host.describe(), host.find("Home goods"))
        // The products are compared as a set, so their order does not matter.
        assertEquals(setOf("Ceramic Mug", "Steel Kettle", "Chef Knife Set", "Desk Lamp", "String Lights"),
            details.viewModel.products.map { it.name }.toSet())
    }

    @Test
    fun searchWithoutMatchShowsEmptyState() {
        openBrands()
        host.type("search_input", "zzz")
        host.settle(2000)
        // A search that matches nothing shows the empty state view instead of any brand.
        assertNotNull(host.describe(), host.find("empty_state_view"))
        assertNull(host.find("Blue Fern"))
    }
}
