/*
 * Content page whose three nullable string fields have no defaults.
 */
package com.elmerio.model.components

data class Page(
    val id: String?,
    val name: String?,
    val content: String?,
)
