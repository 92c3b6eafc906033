/*
 * Starts branch, address and home page requests and observes each result with a new
 * RestaurantBranchResponseObserver bound to this view model and the given lifecycle owner. The
 * instance fetchBranches only renames its arguments and forwards them to the companion version,
 * which builds the request. The screen reads results through onResult and the three adapters held
 * here.
 */
package com.elmerio.controller.fragments.restaurant.restaurantBranches

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import app.feed.sections.ImageSliderAdapter
import app.network.Resource
import app.repo.RestaurantRequests
import app.restaurant.branch.RestaurantBranchResponseObserver
import app.repo.MainAPIsRequests
import android.content.Context
import app.ui.restaurant.branch.adapter.AddressRestaurantAdapter
import app.ui.restaurant.branch.adapter.RestaurantBranchAdapter

class RestaurantBranchesViewModel : ViewModel() {
    /**
     * Set by the screen. It stays null until assigned.
     */
    var onResult: ((Resource<*>) ->Unit)? = null

    /**
     * The adapters live in the view model, so they survive configuration changes along with their
     * data.
     */
    val branchMapper = ImageSliderAdapter()
    val branchLoader = AddressRestaurantAdapter()
    val branchStore = RestaurantBranchAdapter()

    // Request 0 is the home page components call; its result goes to onResult like the others.
    fun getHomePageApi(context: Context, lifecycleOwner: LifecycleOwner) {
        // Each call builds a new request object and a new observer, so repeated calls add separate
        // observers.
        MainAPIsRequests().makeRequest(0).observe(lifecycleOwner, RestaurantBranchResponseObserver(this))
    }

    // reqId picks the call (1 branches, 2 addresses, 5 delete address id, 6 assign cartId with payload).
    @Suppress("UNCHECKED_CAST")
    fun fetchBranches(lifecycleOwner: LifecycleOwner, reqId: Int, id: Long = 0L, cartId: Long = 0L, payload: HashMap<String, Any> = hashMapOf()) {
        // cartId becomes pageId and id becomes productId. For example, fetchBranches(owner, 6,
        // cartId = 12) calls observeRestaurant(storeId = 6, productId = 0, pageId = 12, fields =
        // payload). Because of erasure the cast is not checked at runtime, so the map's values are
        // passed on as they are.
        fetchBranches(this, lifecycleOwner, reqId, pageId = cartId, productId = id, body = payload as HashMap<String, String?>)
    }

    companion object {
        /**
         * The request id is passed through as storeId.
         */
        fun fetchBranches(viewModel:RestaurantBranchesViewModel,lifecycleOwner: LifecycleOwner, storeId:Int, pageId:Long = 0L,productId:Long = 0L,body: HashMap<String,String?> = hashMapOf()){
            RestaurantRequests().observeRestaurant(storeId = storeId, productId = productId, pageId = pageId, fields = body).observe(lifecycleOwner, RestaurantBranchResponseObserver(viewModel))
        }
    }
}
