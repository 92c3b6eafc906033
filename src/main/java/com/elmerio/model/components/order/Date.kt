/*
 * Wraps one nullable date string for the order models.
 */
package com.elmerio.model.components.order

data class Date(
    val date: String? = null,
)
