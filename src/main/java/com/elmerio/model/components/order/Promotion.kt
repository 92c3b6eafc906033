/*
 * Carries a promotion's title and subtitle, with the JSON key sub_title read into subTitle.
 */
package com.elmerio.model.components.order

import com.google.gson.annotations.SerializedName

data class Promotion(
    val title: String? = null,

    @SerializedName("sub_title")
    val subTitle: String? = null
)
