/*
 * Holds a required type and value pair of strings, neither of them nullable or defaulted.
 */
package com.elmerio.model.components.order

data class Value(
    val type: String,
    val value: String
)
