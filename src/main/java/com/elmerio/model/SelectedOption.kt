/*
 * Records an option choice: id and optionName are fixed, while value and valueName can change.
 */
package com.elmerio.model

data class SelectedOption(
    val id: Long? = null,
    var value: Any? = null,
    val optionName: String? = null,
    var valueName : String? = null
)
