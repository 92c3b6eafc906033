/*
 * Mutable menu slider entry with id, name and icon, plus a selection flag that defaults to false.
 */
package com.elmerio.model

data class RestaurantSliderMenu(
    var id: Long? = null,
    var name: String? = null,
    var icon: String? = null,
    var isSelect: Boolean = false,
    var loginItem: String? = null
)
