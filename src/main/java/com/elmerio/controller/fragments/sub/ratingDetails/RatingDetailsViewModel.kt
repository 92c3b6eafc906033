package com.elmerio.controller.fragments.sub.ratingDetails

import com.elmerio.model.OrderDetailsRating
import com.elmerio.utils.BaseViewModel
import app.ui.ratingdetails.e
import l0.r.b0

class RatingDetailsViewModel : BaseViewModel() {

    /**
     * Holds the latest rating that observers receive.
     */
    val ratingDetails = b0<OrderDetailsRating>()
    /**
     * Carries error text separately from ratingDetails, so a failure does not overwrite the last
     * rating.
     */
    val errorMessage2 = b0<String>()

    val eventSignal = e()
}
