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
     * Carries the server's message for a sent rating separately from ratingDetails; the screen shows
     * it and moves to the next step.
     */
    val successMessage = MutableLiveData<String>()

    val eventSignal = ProductRatingAdapter()
}
