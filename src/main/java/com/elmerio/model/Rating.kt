/*
 * Pairs review text and a numeric rating with a customer; every field is nullable.
 */
package com.elmerio.model

import com.elmerio.model.components.Customer

data class Rating(
    val content: String?,
    val rating: Float?,
    val customer: Customer?,
)
