/*
 * An intro image with its size class. Gson maps each snake_case name to an enum constant and
 * leaves null for unknown names.
 */
package com.elmerio.model

import com.google.gson.annotations.SerializedName

data class IntroModel(
    val type: ImageType? = null,
    val image: String? = null,
) {
    enum class ImageType {
        @SerializedName("small_image")
        SmallImage,

        @SerializedName("medium_image")
        MediumImage,

        @SerializedName("large_image")
        LargeImage;
    }
}
