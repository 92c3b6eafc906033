package com.elmerio.controller.fragments.sub.ratingDetails

import com.elmerio.model.OrderDetailsRating
import com.elmerio.utils.BaseViewModel
import androidx.lifecycle.MutableLiveData
import app.ui.ratingdetails.ProductRatingAdapter

class RatingDetailsViewModel : BaseViewModel() {

    /**
     * Holds the latest rating that observers receive.
     */
    val ratingDetails = MutableLiveData<OrderDetailsRating>()
    /**
     * Carries error text separately from ratingDetails, so a failure does not overwrite the last
     * rating.
     */
    val errorMessage2 = MutableLiveData<String>()

    val eventSignal = ProductRatingAdapter()
}
