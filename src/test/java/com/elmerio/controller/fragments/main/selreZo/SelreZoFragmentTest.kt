package com.elmerio.controller.fragments.main.selreZo

import android.os.SystemClock
import android.view.View
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.feed.sections.HomeSectionsAdapter
import com.elmerio.controller.activities.mainActivity.MainActivity
import com.elmerio.controller.fragments.sub.productDetails.ProductDetailsFragment
import com.elmerio.controller.fragments.sub.productsCategory.ProductsCategoryFragment
import com.elmerio.host.AppHost
import com.elmerio.model.components.enums.ComponentType.*
import com.elmerio.mokabalalwancom.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The home tab: sections from the server's home page, product cells (details, quick add to cart, heart), pull to refresh. */
@RunWith(RobolectricTestRunner::class)
class SelreZoFragmentTest {
    private val host = AppHost()

    @After
    fun stop() = host.stop()

    private fun feed() = host.find("rv_home_page") as RecyclerView

    @Test
    fun homeShowsTheServerSectionsEachInItsOwnView() {
        host.launch()
        val rv = feed()
        // The adapter keeps the order of the server's homepage array.
        assertEquals(listOf(photos_slider, fixed_products, square_photos, products_slider, fixed_banner,
            products_slider, fixed_products, store_features, testimonial, youtube, promotion),
            (rv.adapter as HomeSectionsAdapter).items.map { it.type })
        // childCount counts only attached views, so this holds while all eleven sections are laid
        // out at the test screen size. Each type has its own view class here.
        assertEquals(listOf("PhotoSliderView", "ProductSectionView", "SquareImagesSection", "ProductSliderView",
            "BannerImageView", "ProductSliderView", "ProductSectionView", "StoreFeaturesSection", "TestimonialsSection",
            "ClickablePlayerView", "ImageCell"),
            (0 until rv.childCount).map { rv.getChildAt(it).javaClass.simpleName })
        // items of the sections come from the server's products, features and store comments
        assertNotNull(host.describe(), host.find("Cotton T-Shirt"))
        assertNotNull(host.find("Shop by category"))
        assertNotNull(host.find("Fast delivery"))
        assertNotNull(host.find("Nice selection."))
        assertNotNull(host.find("Hm7Lq2Zx9Pw")) // the video section's player cues the video of its url
        assertNotNull(host.find("Weekend sale"))
    }

    @Test
    fun sectionWithoutItemsIsLeftOut() {
        // the "Home" products section now names a category with no products
        host.server.data.getAsJsonArray("homepage")[6].asJsonObject.addProperty("source", "category:99")
        host.launch()
        val items = (feed().adapter as HomeSectionsAdapter).items
        // Eleven sections less the empty one.
        assertEquals(10, items.size)
        assertFalse(items.any { it.type == fixed_products && it.settings.title == "Home" })
    }

    @Test
    fun addToCartOnAProductCellReachesTheServerAndTheBadge() {
        host.launch()
        host.tap("btn_add_to_cart") // first cell of the offers section: product 1
        // The cart id is whatever the server made, hence any digits.
        assertTrue(host.server.log.toString(), host.server.log.any { it.matches(Regex("POST /api/v1/cart/\\d+/item/1/quick-add -> 200")) })
        // single(): the quick add leaves exactly one cart on the server.
        val cart = host.server.data.getAsJsonObject("carts").entrySet().single().value.asJsonObject
        assertEquals(1L, cart.getAsJsonArray("items")[0].asJsonObject["product_id"].asLong)
        // The badge counts the one item added.
        assertEquals(1, (host.activity as MainActivity).bottomNavigationView.getBadge(R.id.cart_nav)?.number)
    }

    @Test
    fun tappingAProductCellOpensItsDetails() {
        host.launch()
        assertTrue(host.describe(), host.until { host.find("Cotton T-Shirt") != null })
        host.tap("Cotton T-Shirt") // first cell of the offers section: product 1
        // Read again on each check, as the fragments change while waiting.
        val details = { host.fragmentsOf(ProductDetailsFragment::class.java) }
        assertTrue(host.describe(), host.until { details().isNotEmpty() })
        assertEquals(1L, details().single().requireArguments().getLong("product_id"))
    }

    /** The products the shown products list holds, once the server's answer reached it. */
    private fun listedProducts(): List<Long> {
        assertTrue(host.describe(), host.until { host.shows(ProductsCategoryFragment::class.java) })
        val list = { host.fragmentsOf(ProductsCategoryFragment::class.java).single() }
        // The wait's result is ignored. If nothing arrives the list is empty and the caller's
        // assertEquals fails. Sorting drops the server's order.
        host.until { list().viewModel.products.isNotEmpty() }
        return list().viewModel.products.mapNotNull { it.id }.sorted()
    }

    @Test
    fun showAllOnASectionOpensItsCategoryProducts() {
        host.launch()
        // the "Home" products section (category 2) taps its own "show all"
        feed().getChildAt(6).findViewById<View>(R.id.tv_show_all).performClick()
        host.settle()
        assertEquals(listOf(5L, 6L, 7L, 8L, 9L), listedProducts())
        assertTrue(host.server.log.toString(), host.server.log.any { it.startsWith("GET /api/v1/products/category/2 ") })
    }

    @Test
    fun squareImageLinkedToACategoryOpensItsProducts() {
        host.launch()
        // the third square image of "Shop by category" links to category 3, Electronics
        val found = ArrayList<View>()
        feed().getChildAt(2).findViewsWithText(found, "Electronics", View.FIND_VIEWS_WITH_TEXT)
        var cell = found.single()
        // Climbs from the label to the first clickable ancestor, which takes the click. The cast
        // throws if none is found before the root.
        while (!cell.isClickable) cell = cell.parent as View
        cell.performClick()
        host.settle()
        assertEquals(listOf(10L, 11L, 12L), listedProducts())
        assertTrue(host.server.log.toString(), host.server.log.any { it.startsWith("GET /api/v1/products/category/3 ") })
    }

    @Test
    fun heartOnAProductCellTogglesTheFavouriteOnTheServer() {
        // signed in: stored the way sign-in stores the server's token
        host.signIn()
        host.launch()
        assertTrue(host.describe(), host.until { host.find("btn_like") != null })
        val favourite = { host.server.data.getAsJsonArray("favorites").any { it.asJsonObject["product_id"].asLong == 1L } }
        host.tap("btn_like") // first cell of the offers section: product 1
        assertTrue(host.server.log.toString(), host.until { favourite() })
        host.tap("btn_like")
        assertTrue(host.server.log.toString(), host.until { !favourite() })
    }

    @Test
    fun pullToRefreshReloadsTheFeed() {
        host.launch()
        // No trailing space: every homepage load counts, with or without a query.
        val loads = { host.server.log.count { it.startsWith("GET /api/v1/component/homepage") } }
        assertTrue(host.server.log.toString(), host.until { loads() > 0 })
        val before = loads()
        // a finger drags the feed down from its top
        val swipe = host.find("swipe_refresh") as SwipeRefreshLayout
        // Events run 16 ms apart and y goes from 20 to 420 px: a 400 px drag in 20 moves from the
        // top.
        val t = SystemClock.uptimeMillis()
        fun touch(action: Int, step: Int) =
            swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + step * 16L, action, swipe.width / 2f, 20f + step * 20f, 0))
        touch(MotionEvent.ACTION_DOWN, 0)
        for (step in 1..20) touch(MotionEvent.ACTION_MOVE, step)
        touch(MotionEvent.ACTION_UP, 20)
        assertTrue(swipe.isRefreshing)
        // the spinner's slide ends as a drawn frame ends it (Robolectric runs the animation but never tells the view)
        val spinner = (0 until swipe.childCount).map { swipe.getChildAt(it) }.first { it.javaClass.simpleName == "CircleImageView" }
        // getMethod finds only public methods. The call does what a finished animation would.
        spinner.javaClass.getMethod("onAnimationEnd").apply { isAccessible = true }.invoke(spinner)
        assertTrue(host.server.log.toString(), host.until { loads() > before })
    }
}
