/*
 * Holds an ad as Gson parses it from JSON, with nested records for its type, styling and expiry.
 * @SerializedName maps the snake_case keys onto these properties.
 */
package com.elmerio.model

import com.google.gson.annotations.SerializedName

data class AdModel(
    val title: String? = null,
    val description: String? = null,
    val type: Type? = null,
    val style: Style? = null,
    @SerializedName("expire_date") val expireDate: ExpireDate? = null,
    val pages: List<String>? = null,
    var currentPage: String = "",
    val closeIn: ArrayList<String> = arrayListOf()
)  {
    /**
     * Expiry is kept as a raw string and number; nothing here parses the date or applies the
     * timezone.
     */
    data class ExpireDate (
        val date: String? = null,
        @SerializedName("timezone_type") val timezoneType: Long? = null,
        val timezone: String? = null
    )

    data class Style (
        val icon: Int? = null,
        @SerializedName("font_color") val fontColor: String? = null,
        @SerializedName("background_color") val backgroundColor: String? = null
    )

    data class Type (
        val id: Long? = null,
        val name: String? = null,
        val url: String? = null
    )
}
