/*
 * Gson-parsed paging state; currentPage reads JSON key "current", defaulting to 1.
 */
package com.elmerio.model.components

import com.google.gson.annotations.SerializedName

data class Pagination(
    val count: Int = 20,
    @SerializedName(value = "current")
    var currentPage: Int = 1,
    val next: String? = null,
)
