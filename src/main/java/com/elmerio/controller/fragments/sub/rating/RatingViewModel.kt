/*
 * Loads a page of order ratings and publishes it through ratingsLiveData, which the fragment feeds
 * into orderAdapter; loading and done states go to onLoadingChanged.
 */
package com.elmerio.controller.fragments.sub.rating

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import app.network.ResourceStatus
import app.repo.RatingRequests
import app.ui.orderrating.OrderRatingAdapter
import app.util.castOrNull
import com.elmerio.model.OrderRating
import com.elmerio.model.ResponseListModel
import com.elmerio.utils.BaseViewModel

class RatingViewModel : BaseViewModel() {

    //Output
    val orderAdapter = OrderRatingAdapter()
    val ratingsLiveData: MutableLiveData<ArrayList<OrderRating>> = MutableLiveData()

    fun loadRatings(page: Int, lifecycleOwner: LifecycleOwner) {
        // Each call builds a new request and observes its result for as long as lifecycleOwner
        // lives; the other request arguments are fixed.
        with(RatingRequests().orderRatings(page, 0L, "", 0f, arrayListOf(), 0L)) {
            observe(lifecycleOwner) { it ->
                when (it.status) {
                    ResourceStatus.SUCCESS -> {
                        // If the payload is not a ResponseListModel or holds no list, an empty
                        // list is published instead.
                        ratingsLiveData.value = it.data.castOrNull<ResponseListModel<OrderRating>>()
                            ?.data ?: arrayListOf()
                    }
                    ResourceStatus.LOADING -> onLoadingChanged?.invoke(true, page)
                    ResourceStatus.DONE -> onLoadingChanged?.invoke(false, page)
                    else -> {}
                }
            }
        }
    }
}
