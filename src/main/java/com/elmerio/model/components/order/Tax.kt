/*
 * Pairs a tax percent, kept as a string, with its amount as a Price.
 */
package com.elmerio.model.components.order

data class Tax(
    val percent: String? = null,
    val amount: Price? = null
)
