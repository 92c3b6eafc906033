/*
 * Option pairing a non-null id, name and Value, with no defaults.
 */
package com.elmerio.model.components.order

data class Option (
    val id:Int,
    val name:String,
    val value: Value
)
