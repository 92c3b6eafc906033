/*
 * Describes a product's full detail record as Gson maps it from snake_case JSON keys, extending
 * Product with stock, media, rating, option, SKU and feature-flag data. Nested data classes and
 * enums model the sub-objects, each named via SerializedName where the JSON key differs from the
 * Kotlin name. Nearly every field is nullable, so callers must handle absent keys. The one
 * behaviour, copyOption, clones an option list independently of this instance.
 */
package com.elmerio.model.components

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import com.elmerio.model.components.order.Price
import java.lang.reflect.Type

/**
 * Every constructor parameter has a default, mostly null, though hasSizeGuide defaults to false;
 * the var fields can be reassigned after parsing.
 */
data class ProductDetails(
    val type: String? = null,
    val description: String? = null,
    var quantity: Long? = null,
    @SerializedName("sale_end")
    val saleEnd: String? = null,
    @SerializedName("require_shipping")
    val requireShipping: Boolean? = null,
    @SerializedName("included_tax")
    val includedTax: Boolean? = null,
    @SerializedName("weight_label")
    val weightLabel: String? = null,
    @SerializedName("has_size_guide")
    val hasSizeGuide: Boolean? = false,
    var images: ArrayList<Image>? = null,
    @SerializedName("sold_quantity")
    val soldQuantity: Int? = null,
    @SerializedName("sold_quantity_desc")
    val soldQuantityDesc: String? = null,
    val rating: Rating? = null,
    @SerializedName("show_purchase_count")
    val showPurchaseCount: Boolean? = null,
    val features: Features? = null,
    @SerializedName("max_items_per_user")
    var maxItemsPerUser: Int? = null,
    val options: ArrayList<ProductOption>? = null,
    val brand: Brand? = null,
    var comments: ArrayList<Comment>? = null,
    var tags: ArrayList<Tag>? = null,
    var suggestProducts: ArrayList<Product>? = null,
    var specialOffer: ArrayList<SpecialOffer>? = null,
    var skus: ArrayList<Sku>? = null

) : Product() {
    /**
     * Declared in the body rather than the constructor, so the data-class equals, hashCode, copy
     * and toString ignore it.
     */
    var sizeGuidesList: ArrayList<SizeGuides> = arrayListOf()

    data class Sku(
        val id: Long?,
        val price: Price?,
        @SerializedName("stock_quantity")
        val stockQuantity: Int?,
        @SerializedName("related_options")
        val relatedOptions: ArrayList<Long>? = null

    )

    data class Features(
        @SerializedName("show_you_may_like")
        val showYouMayLike: Boolean? = null,
        @SerializedName("show_rating")
        val showRating: Boolean? = null,
        @SerializedName("quick-buy")
        val quickBuy: Boolean? = false,
        @SerializedName("availability_notify")
        val availabilityNotify: AvailabilityNotify? = null,
        @SerializedName("show_remaining_quantity")
        val showRemainingQuantity: Boolean? = false
    )

    data class AvailabilityNotify(
        val email: Boolean? = null,
        val sms: Boolean? = null,
        val mobile: Boolean? = null
    )

    data class Image(
        val id: Long? = null,
        val url: String? = null,
        val alt: String? = null,
        @SerializedName("video_url")
        val videoUrl: String? = null,
        @SerializedName("three_d_image_url")
        val threeDImage_url: String? = null,
        val type: ImageType? = null
    )

    /**
     * Constants are lowercase so Gson matches JSON values by name; the 3D case needs
     * SerializedName because an identifier cannot start with a digit.
     */
    enum class ImageType {
        image,
        video,

        @SerializedName("3d-image")
        image_3d
    }

    data class Rating(
        val total: Long? = null,
        val count: Long? = null,
        val rate: Float? = null
    )


    // Deep copy of the options through a JSON round trip
    internal fun copyOption(options: ArrayList<ProductOption>): ArrayList<ProductOption> {
        val json = Gson().toJson(options)
        /**
         * The anonymous TypeToken subclass keeps the generic element type past erasure; a plain
         * ArrayList class would make Gson build map elements instead of ProductOption.
         */
        val listType: Type = object : TypeToken<ArrayList<ProductOption>>() {}.type
        /**
         * The result holds new objects, so editing it leaves the passed list unchanged.
         */
        return Gson().fromJson(json.toString(), listType)
    }

    /**
     * Only OnCondition carries isVisibility true; JSON "always" maps to Always with false.
     */
    enum class HasConditionEnum(val isVisibility: Boolean) {
        @SerializedName("always")
        Always(false),

        @SerializedName("on_condition")
        OnCondition(true)
    }


}
