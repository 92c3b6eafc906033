/*
 * Gson-mapped product record whose snake_case JSON keys are bound by annotations, plus cart state
 * that starts unselected with quantity 1. convertProductModelToProductDetails copies the listing
 * fields into a new ProductDetails.
 */
package com.elmerio.model.components

import com.google.gson.annotations.SerializedName
import com.elmerio.model.components.order.Image
import com.elmerio.model.components.order.Price
import com.elmerio.model.components.order.Promotion

open class Product(
    var id: Long? = null,
    var promotion: Promotion? = null,
    @SerializedName(value = "is_available")
    var isAvailableForProductDetails: Boolean? = null,
    var isAvailable: Boolean? = null,
    val sku: String? = null,
    var name: String? = null,
    @SerializedName(value = "sale_price")
    var salePrice: Price? = null,
    val currency: String? = null,
    var url: String? = null,
    val thumbnail: String? = null,
    val image: Image? = null,
    @SerializedName(value = "has_special_price")
    var hasSpecialPrice: Boolean? = null,
    @SerializedName(value = "regular_price")
    var regularPrice: Price? = null,
    @SerializedName(value = "starting_price")
    var startingPrice: Price? = null,
    var favorite: Favorite? = null,
) {

    var isSelectedInCart = false
    var quantityInCart: Int? = 1
    data class Favorite(
        var status: Boolean? = null
    )
    /**
     * Builds a fresh ProductDetails; sku, currency, image, startingPrice and favorite are not
     * carried over.
     */
    internal fun convertProductModelToProductDetails() = ProductDetails().also {
        it.id = id
        /**
         * The list starts empty and always gets exactly one entry built from thumbnail, even when
         * thumbnail is null.
         */
        it.images = arrayListOf()
        it.images?.add(
            ProductDetails.Image(
                url = thumbnail,
                type = ProductDetails.ImageType.image
            )
        )
        it.name = name
        it.url = url
        it.promotion = promotion
        it.regularPrice = regularPrice
        it.salePrice = salePrice
        it.isAvailable = isAvailable
        /**
         * True if either flag is true, with null counting as false; for example, is_available null
         * and isAvailable true gives true.
         */
        it.isAvailableForProductDetails =
            isAvailableForProductDetails == true || isAvailable == true
        it.hasSpecialPrice = hasSpecialPrice
    }
}
