/*
 * Restaurant-theme tests for branches and addresses. launchMenuTheme opens the menu app and
 * pickBranch chooses a branch on BranchesActivity. The checks read both the visible text and what
 * the fake server stored in its carts and addresses. The map is a FakeMap that the test moves by
 * hand.
 */
package com.elmerio.controller.activities

import com.elmerio.controller.activities.mainRestaurantActivity.MainRestaurantActivity
import com.elmerio.controller.fragments.restaurant.launchMenuTheme
import com.elmerio.controller.fragments.restaurant.pickBranch
import com.elmerio.host.AppHost
import com.google.android.gms.maps.FakeMap
import com.google.android.gms.maps.model.LatLng
import com.google.gson.JsonObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Branches and the customer's addresses: pickup or delivery, branch details, addresses on the map. */
@RunWith(RobolectricTestRunner::class)
class BranchesActivityTest {
    private val host = AppHost()

    @Before
    fun start() {
        // Prints exceptions from any thread to stdout, so a crash off the test thread shows up in
        // the test output.
        Thread.setDefaultUncaughtExceptionHandler { _, e -> e.printStackTrace(System.out) }
    }

    @After
    fun stop() = host.stop()

    /**
     * Reads the server's stored addresses at the moment of the call, so it is called again after
     * each change.
     */
    private fun addresses() = host.server.data.getAsJsonArray("addresses").map { it as JsonObject }

    @Test
    fun pickingABranchFromTheMenuMakesTheMenuShowIt() {
        host.launchMenuTheme()
        host.pickBranch("Coast Branch")
        assertNotNull(host.describe(), host.find("Pickup: Coast Branch"))
        // Change branch goes back to BranchesActivity, and picking another branch returns to the
        // menu.
        host.tap("tv_change_branch")
        assertEquals(BranchesActivity::class.java, host.activity!!.javaClass)
        host.pickBranch("North Branch")
        assertEquals(MainRestaurantActivity::class.java, host.activity!!.javaClass)
        assertNotNull(host.describe(), host.find("Pickup: North Branch"))
        // The chosen branch reaches the server as the shipping entry of the latest cart that has
        // one.
        assertEquals("North Branch", host.server.data.getAsJsonObject("carts").entrySet()
            .map { it.value as JsonObject }.last { it.has("shipping") && !it.get("shipping").isJsonNull }
            .getAsJsonObject("shipping").get("name").asString)
    }

    @Test
    fun branchDetailsShowWorkingHoursAndContacts() {
        host.launchMenuTheme()
        host.tap("btn_details")
        // The details screen lists the branch's phone, its days and its hours.
        assertNotNull(host.describe(), host.find("+96650000001"))
        assertNotNull(host.find("Saturday"))
        assertNotNull(host.find("09:00 - 23:00"))
    }

    @Test
    fun orderNowWithoutChoosingSaysTheBranchIsClosed() {
        host.launchMenuTheme()
        // With no branch picked, order now stays on BranchesActivity and shows the closed message.
        host.tap("btn_order_now")
        assertEquals("This branch is closed now", host.lastToast())
        assertEquals(BranchesActivity::class.java, host.activity!!.javaClass)
    }

    /**
     * The same button first confirms the map spot and then saves the named address; settle waits
     * for the save request.
     */
    private fun nameTheAddress(name: String) {
        host.tap("btn_select_location")
        host.type("et_address_name", name)
        host.tap("btn_select_location")
        host.settle(2000)
    }

    @Test
    fun signedInUserAddsEditsAndRemovesAnAddress() {
        host.signIn()
        host.launchMenuTheme()
        host.tap("delivery_to_home")
        // the host declines the location question; the map opens without the current location
        host.tap("Add new address")
        // Moves the camera of the most recently created fake map, so the saved address takes that
        // point's latitude.
        FakeMap.last!!.moveTo(LatLng(24.7, 46.6))
        nameTheAddress("Home")
        assertEquals(listOf("Home"), addresses().map { it.get("name").asString })
        assertEquals(24.7, addresses()[0].get("lat").asDouble, 1e-6)
        assertNotNull(host.describe(), host.find("Home"))

        host.tap("btn_options")
        // Edit reopens the map form, and saving replaces the name instead of adding a second
        // address.
        host.tap("edit_view")
        nameTheAddress("Office")
        assertEquals(listOf("Office"), addresses().map { it.get("name").asString })

        host.tap("btn_options")
        host.tap("remove_view")
        host.settle(2000)
        assertEquals(emptyList<JsonObject>(), addresses())
        assertNull(host.describe(), host.find("Office"))
    }
}
