package com.elmerio.controller.fragments.restaurant.restaurantBranches

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import app.feed.sections.ImageSliderAdapter
import app.network.Resource
import app.repo.RestaurantRequests
import app.ui.restaurant.branch.RestaurantBranchObserver
import app.ui.restaurant.branch.adapter.AddressRestaurantAdapter
import app.ui.restaurant.branch.adapter.RestaurantBranchAdapter

/**
 * Results are passed to onResult, which stays null until a screen assigns it.
 */
class RestaurantBranchesViewModel : ViewModel() {
    var onResult: ((Resource<*>) ->Unit)? = null

    val branchMapper = ImageSliderAdapter()
    val branchLoader = AddressRestaurantAdapter()
    val branchStore = RestaurantBranchAdapter()

    companion object {
        // Zero is the default for pageId and productId, and body defaults to a new empty map on
        // each call. The observer stops when lifecycleOwner is destroyed.
        fun fetchBranches(viewModel:RestaurantBranchesViewModel,lifecycleOwner: LifecycleOwner, storeId:Int, pageId:Long = 0L,productId:Long = 0L,body: HashMap<String,String?> = hashMapOf()){
            RestaurantRequests().observeRestaurant(storeId = storeId, productId = productId, pageId = pageId, fields = body).observe(lifecycleOwner, RestaurantBranchObserver(viewModel))
        }
    }
}
