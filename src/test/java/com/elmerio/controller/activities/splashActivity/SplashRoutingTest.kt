/*
 * Checks where the splash sends the app after it reads the server's settings and schema. Each test
 * first edits the server's JSON data, then launches, so the splash's requests see the edit. The
 * checks look at the order of started activities and at the process-wide AppSettingsHolder.
 */
package com.elmerio.controller.activities.splashActivity

import com.elmerio.controller.activities.AuthenticationActivity
import com.elmerio.controller.activities.mainActivity.MainActivity
import com.elmerio.controller.activities.mainRestaurantActivity.MainRestaurantActivity
import com.elmerio.host.AppHost
import com.elmerio.model.singleton.AppSettingsHolder
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The start: TestActivity points the app at the server, the splash fetches and routes by the schema. */
@RunWith(RobolectricTestRunner::class)
class SplashRoutingTest {
    /**
     * JUnit makes a new test instance for each test, so each test gets its own host and server
     * data. AppSettingsHolder is not reset this way.
     */
    private val host = AppHost()

    @After
    fun stop() = host.stop()

    @Test
    fun storeThemeOpensMainAfterFetchingSettingsSchemaAndAds() {
        host.launch()
        assertEquals(listOf(SplashActivity::class.java, MainActivity::class.java), host.started)
        assertEquals(host.baseUrl + "/api/v1/", AppSettingsHolder.instance.baseUrl)
        // A log entry holds the request and then " ->" with its result. Cutting at " ->" leaves
        // the method and path. containsAll ignores their order and any other requests.
        val paths = host.server.log.map { it.substringBefore(" ->") }
        assertTrue(paths.toString(), paths.containsAll(listOf(
            "GET /api/v1/settings", "GET /api/v1/mobile-app/schema", "GET /api/v1/advertisements")))
        assertEquals("1001", AppSettingsHolder.instance.appStoreId)
    }

    @Test
    fun menuThemeOpensRestaurant() {
        // The edit is made before launch, so the splash's schema fetch returns the menu theme.
        host.server.data.getAsJsonObject("schema").addProperty("theme_type", "menu")
        host.launch()
        // Index 0 is always the splash, so index 1 is where it routed.
        assertEquals(MainRestaurantActivity::class.java, host.started[1])
    }

    @Test
    fun forcedAuthWithoutTokenOpensAuthentication() {
        host.server.data.getAsJsonObject("schema").addProperty("auth_forced", true)
        host.launch()
        assertEquals(AuthenticationActivity::class.java, host.started[1])
    }

    @Test
    fun schemaWithoutIdFallsBackToBundledData() {
        // Without an id the schema is not used. The app store id then comes from bundled data
        // ("local") instead of the server's "1001".
        host.server.data.getAsJsonObject("schema").remove("id")
        host.launch()
        assertEquals(MainActivity::class.java, host.started[1])
        assertEquals("local", AppSettingsHolder.instance.appStoreId)
    }

    @Test
    fun emptyUrlKeepsCurrentBaseUrl() {
        val current = host.baseUrl + "/api/v1/"
        // The holder keeps its value across tests, so it is preset here. An empty url must then
        // leave that value unchanged.
        AppSettingsHolder.instance.baseUrl = current
        host.launch(url = "")
        assertEquals(current, AppSettingsHolder.instance.baseUrl)
    }
}
