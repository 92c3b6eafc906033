/*
 * User feedback with fractional rating; both arguments are required, though either may be null.
 */
package com.elmerio.model.components

data class Feedback(
    val content: String?, val rating: Float?
)
