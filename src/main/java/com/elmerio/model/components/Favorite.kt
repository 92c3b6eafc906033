/*
 * Favorite entry in which product is non-null, while id and status are optional.
 */
package com.elmerio.model.components

data class Favorite(
    val id:Long?=null,
    val status:Boolean?=null,
    val product:Product)
