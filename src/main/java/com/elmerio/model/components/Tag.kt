/*
 * Tag with a nullable id and name, both defaulting to null.
 */
package com.elmerio.model.components

data class Tag(
    val id: Long? = null,
    val name: String? = null
)
