package app.search.screen

import com.elmerio.controller.fragments.sub.productsCategory.ProductsCategoryFragment
import androidx.recyclerview.widget.RecyclerView
import com.elmerio.controller.activities.mainActivity.MainActivity
import com.elmerio.host.AppHost
import com.elmerio.mokabalalwancom.R
import com.elmerio.view.assBar.NewAssBar
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The main screen's search bar (assistant bar of type Search): results after the debounce, "get more", the length rule. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h891dp") // a phone's height: the results' last row clears the bottom tabs
class SearchScreenTest {
    /**
     * Each test class builds its own host, so every test starts from fresh server data.
     */
    private val host = AppHost()

    @Before
    fun start() {
        // eight more mugs, so "mug" matches more than the six the bar asks for
        val products = host.server.data.getAsJsonArray("products")
        // Each copy keeps every field of products[4] and changes only the id (101 to 108) and the
        // name.
        val mug = products[4].asJsonObject
        for (i in 1..8) products.add(mug.deepCopy().apply { addProperty("id", 100 + i); addProperty("name", "Travel Mug $i") })
        // Set before launch, so the schema the app fetches at start already has the Search bar.
        host.server.data.getAsJsonObject("schema").getAsJsonObject("assistant_bar").addProperty("type", "Search")
        host.launch(waitMs = 8000)
    }

    @After
    fun stop() = host.stop()

    private fun searches() = host.server.log.filter { it.startsWith("GET /api/v1/products/search") }

    @Test
    fun wordFindsServerProductsAfterDebounce() {
        host.type("etSearch", "mug")
        // Right after typing, nothing has been sent, because the search waits out the debounce.
        assertTrue(searches().isEmpty())
        host.settle(1500)
        // Exactly one request: the three letters typed at once give a single search after the
        // pause.
        assertEquals(searches().toString(), 1, searches().size)
        assertNotNull(host.describe(), host.find("Ceramic Mug"))
        assertNotNull(host.find("Travel Mug 5"))
    }

    @Test
    fun getMoreOpensTheFullResults() {
        host.type("etSearch", "mug")
        host.settle(1500)
        // the "get more" row is the list's last one
        val results = (host.activity as MainActivity).findViewById<NewAssBar>(R.id.ass_bar).searchBar.findViewById<RecyclerView>(R.id.rv_products)
        // Scrolling makes the list bind its last row, so the "get more" text exists to be tapped.
        results.scrollToPosition(results.adapter!!.itemCount - 1)
        host.settle(500)
        host.tap(host.activity!!.getString(R.string.load_more))
        host.settle(2000)
        assertTrue(host.describe(), host.shows(ProductsCategoryFragment::class.java))
        // the results screen asks the server again for the word, with its own page size
        assertEquals(searches().toString(), 2, searches().size)
    }

    @Test
    fun twoLettersDoNotSearch() {
        host.type("etSearch", "mu")
        host.settle(1500)
        // Two letters are under the minimum length, so no request goes out even after the
        // debounce.
        assertTrue(searches().toString(), searches().isEmpty())
    }
}
