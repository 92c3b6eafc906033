package com.elmerio.controller.activities

import com.elmerio.controller.fragments.restaurant.launchMenuTheme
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

    @Test
    fun typedWordListsServerProductsAndClearingEmptiesTheList() {
        host.launchMenuTheme()
        host.pickBranch("Coast Branch")
        host.tap("\uEF09")
        assertEquals(SearchActivity::class.java, host.started.last())
        host.type("et_search", "mug")
        assertTrue(host.describe(), host.until { host.find("Ceramic Mug") != null })
        host.type("et_search", "")
        assertNull(host.find("Ceramic Mug"))
        assertNotNull(host.find("empty_state"))
    }
}
