/*
 * Component styling section of the app architecture config, mapped from JSON by Gson into nested
 * data classes and enums; every property has a default, so a missing key keeps the value shown.
 */
package com.elmerio.model.appArchitecture

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class ComponentsStyle(

    @SerializedName("slider_indicator_type")
    val sliderIndicatorType: IndicatorType = IndicatorType.dotedAnimation,

    @SerializedName("product_cell")
    val productCellStyle: ProductCellStyle = ProductCellStyle(),

    @SerializedName("product_details")
    val productDetails: ProductDetails = ProductDetails(),

    ) {


    @Keep
    data class ProductCellStyle(

        @SerializedName("button_type")
        val buttonType: ProductCellButtonType = ProductCellButtonType.wide,

        @SerializedName("image_size")
        val imageSize: ProductCellImageSize = ProductCellImageSize.normal,

        @SerializedName("image_type")
        val imageType: ProductCellImageType = ProductCellImageType.fit,

        @SerializedName("show_favorite_button")
        val showFavoriteButton: Boolean = false,

        @SerializedName("badge_type")
        val badgeType: ProductCellBadgeType = ProductCellBadgeType.label,

        @SerializedName("max_chars_title")
        val maxCharsTitle: String? = null,

    )

    /**
     * The details image size defaults to large, while the cell's imageSize defaults to normal,
     * although both enums list the same two values.
     */
    @Keep
    data class ProductDetails(

        @SerializedName("image_size")
        val imageSize: ProductDetailsImageSize = ProductDetailsImageSize.large,

        )

    @Keep
    enum class ProductCellButtonType {
        wide, fit, corner
    }

    @Keep
    enum class ProductCellImageSize {
        normal, large
    }


    @Keep
    enum class ProductDetailsImageSize {
        normal, large
    }

    @Keep
    enum class ProductCellImageType {
        fit, full
    }


    @Keep
    enum class ProductCellBadgeType {
        ribbon, label, star, corner
    }


    @Keep
    enum class IndicatorType {
        doted,
        /**
         * Gson matches the other constants by their exact names, but this one is read from
         * doted_animation.
         */
        @SerializedName("doted_animation")
        dotedAnimation,
        numeric,
    }


}
