package com.elmerio.controller.fragments.main.selreZo

import androidx.recyclerview.widget.RecyclerView
import app.feed.sections.HomeSectionsAdapter
import com.elmerio.controller.activities.mainActivity.MainActivity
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

/** The home tab: sections from the server's home page, product cells, quick add to cart. */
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
        assertEquals(listOf(photos_slider, fixed_products, square_photos, products_slider, fixed_banner,
            products_slider, fixed_products, store_features, testimonial),
            (rv.adapter as HomeSectionsAdapter).items.map { it.type })
        assertEquals(listOf("PhotoSliderView", "ProductSectionView", "SquareImagesSection", "ProductSliderView",
            "BannerImageView", "ProductSliderView", "ProductSectionView", "StoreFeaturesSection", "TestimonialsSection"),
            (0 until rv.childCount).map { rv.getChildAt(it).javaClass.simpleName })
        // items of the sections come from the server's products, features and store comments
        assertNotNull(host.describe(), host.find("Cotton T-Shirt"))
        assertNotNull(host.find("Shop by category"))
        assertNotNull(host.find("Fast delivery"))
        assertNotNull(host.find("Nice selection."))
    }

    @Test
    fun sectionWithoutItemsIsLeftOut() {
        // the "Home" products section now names a category with no products
        host.server.data.getAsJsonArray("homepage")[6].asJsonObject.addProperty("source", "category:99")
        host.launch()
        val items = (feed().adapter as HomeSectionsAdapter).items
        assertEquals(8, items.size)
        assertFalse(items.any { it.type == fixed_products && it.settings.title == "Home" })
    }

    @Test
    fun addToCartOnAProductCellReachesTheServerAndTheBadge() {
        host.launch()
        host.tap("btn_add_to_cart") // first cell of the offers section: product 1
        assertTrue(host.server.log.toString(), host.server.log.any { it.matches(Regex("POST /api/v1/cart/\\d+/item/1/quick-add -> 200")) })
        val cart = host.server.data.getAsJsonObject("carts").entrySet().single().value.asJsonObject
        assertEquals(1L, cart.getAsJsonArray("items")[0].asJsonObject["product_id"].asLong)
        assertEquals(1, (host.activity as MainActivity).bottomNavigationView.getBadge(R.id.cart_nav)?.number)
    }
}
