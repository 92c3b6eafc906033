/*
 * Holds an order's feedback status, with Gson filling realId from the id key and id from fake-id.
 */
package com.elmerio.model

import com.google.gson.annotations.SerializedName

data class OrderRating(
    @SerializedName("id")
    val realId: Long? = 0,
    @SerializedName("feedback_status")
    val feedbackStatus: FeedbackStatusType? = FeedbackStatusType.waiting,
    @SerializedName("fake-id")
    val id: Long? = 0
) {
    enum class FeedbackStatusType { waiting, done }
}
