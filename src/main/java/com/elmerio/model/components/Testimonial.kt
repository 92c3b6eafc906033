/*
 * Testimonial where the JSON key content fills message, with rating and customer.
 */
package com.elmerio.model.components

import com.google.gson.annotations.SerializedName

data class Testimonial(
    @SerializedName("content")
    val message: String? = null,
    val rating: Int? = null,
    val customer: Customer? = null,
)
