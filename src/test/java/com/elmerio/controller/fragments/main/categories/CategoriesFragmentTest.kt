/*
 * Drives the categories tab from launch through taps on category names, then reads the result from
 * two places. It reads the products list fragment's view model and the server's request log.
 * openMen leads to category 11 ("Men" under "Clothing"), whose products the paging and sorting
 * tests count. Tests that change the server's products or categories do so before launch, so the
 * first fetch already sees them.
 */
package com.elmerio.controller.fragments.main.categories

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.elmerio.controller.fragments.main.subCategories.SubCategoriesFragment
import com.elmerio.controller.fragments.sub.brandDetails.BrandDetailsFragment
import com.elmerio.controller.fragments.sub.brands.BrandsFragment
import com.elmerio.controller.fragments.sub.productsCategory.ProductsCategoryFragment
import com.elmerio.host.AppHost
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The categories tab: the server's categories, sub-categories, a category's products, sorting and paging. */
@RunWith(RobolectricTestRunner::class)
class CategoriesFragmentTest {
    /**
     * The host is fresh for each test, so edits to its server data stay within that test.
     */
    private val host = AppHost()

    @After
    fun stop() = host.stop()

    /**
     * Looks one level down, in the child fragments of each top-level fragment. single() throws
     * unless exactly one ProductsCategoryFragment is there. The result is the product ids in the
     * view model's current order.
     */
    private fun products() = (host.activity as FragmentActivity).supportFragmentManager
        .fragments.flatMap { it.childFragmentManager.fragments }
        .filterIsInstance<ProductsCategoryFragment>().single().viewModel.products.map { it.id }

    /**
     * Each tap waits for its target, so the three taps follow the path from the tab to the leaf
     * category.
     */
    private fun openMen() {
        host.launch()
        host.tap("Categories")
        host.tap("Clothing")
        host.tap("Men")
    }

    /**
     * The trailing space means the logged path must end at $path. For example,
     * "products/category/11" does not also count "products/category/110".
     */
    private fun requests(path: String) = host.server.log.count { it.startsWith("GET /api/v1/$path ") }

    @Test
    fun categoriesTabShowsTheServerCategories() {
        host.launch()
        host.tap("Categories")
        assertTrue(host.shows(CategoriesFragment::class.java))
        for (name in listOf("Offers", "Clothing", "Electronics", "Brands")) assertNotNull(host.describe(), host.find(name))
    }

    @Test
    fun brandsRowOpensTheBrandsAndABrandOpensItsDetails() {
        host.launch()
        host.tap("Categories")
        host.tap("Brands")
        // The brands list loads asynchronously, so the test waits before checking which fragment
        // shows.
        host.settle(2000)
        assertTrue(host.describe(), host.shows(BrandsFragment::class.java))
        // This is the same tap that openBrands in BrandsFragmentTest makes to reach the list tab,
        // where the brand names appear.
        host.tap("\ue927")
        for (name in listOf("Alder Lane", "Blue Fern", "Cedar Works")) assertNotNull(host.describe(), host.find(name))
        host.tap("Blue Fern")
        host.settle(2000)
        assertTrue(host.describe(), host.shows(BrandDetailsFragment::class.java))
    }

    @Test
    fun categoryWithChildrenOpensItsSubCategories() {
        host.launch()
        host.tap("Categories")
        host.tap("Clothing")
        assertTrue(host.describe(), host.shows(SubCategoriesFragment::class.java))
        assertNotNull(host.find("Men"))
        assertNotNull(host.find("Women"))
    }

    @Test
    fun leafCategoryOpensItsProducts() {
        openMen()
        assertTrue(host.describe(), host.shows(ProductsCategoryFragment::class.java))
        // Opening the leaf makes exactly one request for its products.
        assertEquals(1, requests("products/category/11"))
        // Products 1 and 2, in the order the server lists them.
        assertEquals(listOf(1L, 2L), products())
    }

    @Test
    fun choosingASortReordersTheProducts() {
        openMen()
        host.tap("sorting_view")
        host.tap("Price: high to low")
        // A new sort fetches the category again, and the two products come back swapped.
        assertEquals(2, requests("products/category/11"))
        assertEquals(listOf(2L, 1L), products())
    }

    @Test
    fun productsPageOnScrollAndTheLastPageStopsLoading() {
        val products = host.server.data.getAsJsonArray("products")
        val shirt = products[1].asJsonObject
        // Adds 25 copies of product 2 with ids 101 to 125, all in its category. With products 1
        // and 2 that makes 27: a first page of 20 and a second of 7.
        for (i in 1..25) products.add(shirt.deepCopy().apply { addProperty("id", 100 + i); addProperty("name", "Shirt $i") })
        openMen()
        assertEquals(20, products().size)
        val rv = host.find("rv_products") as RecyclerView
        // The first scroll reaches the end of page 1 and loads page 2. The second reaches the end
        // of page 2 and must not ask again. idleFor moves the main looper's clock so delayed work
        // runs before settle.
        repeat(2) {
            rv.scrollToPosition(rv.adapter!!.itemCount - 1)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
            host.settle()
        }
        // page 2 brings the last 7; scrolling to its end asks for nothing more
        assertEquals(27, products().size)
        // One request for the first page and one for the second, with none after the last page.
        assertEquals(2, requests("products/category/11"))
    }

    @Test
    fun categoryWithoutProductsShowsTheEmptyState() {
        // An empty children array makes Garden a leaf, so tapping it opens its products list. No
        // product in the data belongs to id 4.
        host.server.data.getAsJsonArray("categories").add(JsonObject().apply {
            addProperty("id", 4); addProperty("name", "Garden"); add("children", JsonArray())
        })
        host.launch()
        host.tap("Categories")
        host.tap("Garden")
        assertEquals(0, products().size)
        assertNotNull(host.describe(), host.find("product_category_empty_state"))
    }
}
