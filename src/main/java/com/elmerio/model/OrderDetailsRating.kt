/*
 * Gathers the rating data for an order across its store, shipping and products, with Gson mapping
 * snake_case keys to the thanks message and the three enabled flags.
 */
package com.elmerio.model

import com.google.gson.annotations.SerializedName
import com.elmerio.model.components.Product
import java.util.ArrayList

data class OrderDetailsRating(
    val store: Store? = null,
    val shipping: Shipping? = null,
    val products: ArrayList<RatingProductModel>? = null,
    @SerializedName("thanks_message")
    val thanksMessage: String = "",
    @SerializedName("testimonials_enabled")
    val testimonialsEnabled: Boolean = true,
    @SerializedName("shipping_enabled")
    val shippingEnabled: Boolean = true,
    @SerializedName("products_enabled")
    val productsEnabled: Boolean = true
) {

    data class Store(var feedback: Feedback?)

    /**
     * The company may be absent, so it defaults to null.
     */
    data class Shipping(
        val id: Long?,
        var feedback: Feedback?,
        val company: Company? = null
    )

    data class Company(
        val id: Long?,
        val name: String?,
        val logo: String
    )

    data class RatingProductModel(
        val product: Product?,
        var feedback: Feedback?
    )

    /**
     * Feedback fields are var so a rating can be filled in on the existing object; unset values
     * start as empty text and a zero rating.
     */
    data class Feedback(
        var content: String? = "",
        var rating: Float = 0f
    )
}
