/*
 * Gson-mapped image holding up to four optional resolutions, with snake_case JSON keys mapped to
 * camel-case fields.
 */
package com.elmerio.model.components.order

import com.google.gson.annotations.SerializedName

data class Image(
    val original: Resolution? = null,
    @SerializedName("standard_resolution")
    val standardResolution: Resolution? = null,
    @SerializedName("low_resolution")
    val lowResolution: Resolution? = null,
    val thumbnail: Resolution? = null
) {
    /**
     * Any resolution may lack a url or size, so callers must null-check.
     */
    data class Resolution(
        val url: String? = null,
        val width: Float? = null,
        val height: Float? = null
    )
}
