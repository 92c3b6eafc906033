package com.elmerio.controller.fragments.main.categories

import com.elmerio.host.AppHost
import org.junit.After
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The categories tab: the server's category tree, and a leaf opening its products. */
@RunWith(RobolectricTestRunner::class)
class CategoriesFragmentTest {
    private val host = AppHost()

    @After
    fun stop() = host.stop()

    @Test
    fun categoriesTabShowsServerCategoriesAndLeafOpensProducts() {
        host.launch()
        host.tap("categories")
        host.settle(2000)
        println(host.describe())
        assertTrue(host.server.log.toString(), host.server.log.any { it.startsWith("GET /api/v1/products/categories") })
        assertNotNull(host.describe(), host.find("Clothing"))
        host.tap("Clothing")
        println(host.describe())
        host.tap("Men")
        host.settle(2000)
        println(host.describe())
        assertTrue(host.server.log.toString(), host.server.log.any { it.startsWith("GET /api/v1/products/category/11") })
        assertNotNull(host.describe(), host.find("Cotton T-Shirt"))
    }
}
