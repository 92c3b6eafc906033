/*
 * Commenter details nested in Comment, where all three fields default to null.
 */
package com.elmerio.model.components

data class Customer(
    val name: String? = null,
    val avatar: String? = null,
    val city: String? = null
)
