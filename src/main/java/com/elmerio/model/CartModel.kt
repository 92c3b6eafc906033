package com.elmerio.model

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import com.elmerio.model.components.ProductDetails
import com.elmerio.model.components.ProductOption
import com.elmerio.model.components.order.Price

/**
 * Gson maps each snake_case JSON key to its property through SerializedName, and every property is
 * nullable, so callers must null-check before use.
 */
data class CartModel(
    val items: ArrayList<CartProduct>? = null,
    @SerializedName("require_shipping")
    val requireShipping: Boolean? = null,
    @SerializedName("cart_total")
    val cartTotal: Price? = null,
    val coupon: Coupon? = null,
    @SerializedName("free_shipping")
    val freeShipping: FreeShipping? = null
) {
    /**
     * A single cart line; only quantity and skus are var, so these two can be changed after
     * parsing while the rest stay fixed.
     */
    data class CartProduct(
        val id: Long? = null,
        @SerializedName("product_id")
        val productId: Long? = null,
        val url: String? = null,
        var quantity: Int? = null,
        val notes: String? = null,
        val name: String? = null,
        @SerializedName("active_advance")
        val activeAdvance: Boolean? = null,
        var skus: ArrayList<ProductDetails.Sku>? = ArrayList(),
        @SerializedName("regular_price")
        val regularPrice: Price? = null,
        val price: Price? = null,
        val image: String? = null,
        val type: String? = null,
        @SerializedName("hide_quantity")
        val hideQuantity: Boolean? = null,
        @SerializedName("sale_price")
        val salePrice: Price? = null,
        @SerializedName("has_special_price")
        val hasSpecialPrice: Boolean? = null,
        @SerializedName("max_items_per_user")
        val maxItemsPerUser: Int? = null,
        @SerializedName("weight_label")
        val weightLabel: String? = null,
        val features: Features? = null,
        @SerializedName("discount_details")
        val discountDetails: DiscountDetails? = null,
        @SerializedName("uploaded_files")
        val uploadedFiles: ArrayList<UploadedFiles>? = null,
        val options: ArrayList<ProductOption>? = null,
        @SerializedName("selected_options")
        val selectedOptions: ArrayList<SelectedOption>? = null
    ){
        /**
         * Carries only the image, product id, name, prices, skus and special-price flag over to a
         * ProductDetails, and forces both availability flags to true whatever the cart says.
         */
        internal fun convertCartModelToProductModel():ProductDetails{
            return ProductDetails().also {
                // Always yields a one-element image list, even when image is null, in which case
                // that element's url is null.
                it.images = ArrayList<ProductDetails.Image>().also { a->
                    a.add(ProductDetails.Image(url = image, type = ProductDetails.ImageType.image))
                }
                // Uses productId rather than the cart line's own id, so the result points at the
                // catalogue product.
                it.id = productId
                it.name=name
                it.regularPrice = regularPrice
                it.salePrice = salePrice
                it.isAvailable = true
                it.skus = skus
                it.isAvailableForProductDetails = true
                it.hasSpecialPrice = hasSpecialPrice
            }
        }

        // Deep copy through a JSON round trip
        internal fun copyOption(options: ArrayList<ProductOption>):ArrayList<ProductOption> {
            // Serializing and reparsing builds new ProductOption objects, so editing the copy
            // leaves the original list untouched; an empty list comes back empty.
            val json = Gson().toJson(options)
            // The TypeToken keeps the element type at runtime, without it Gson would parse
            // elements as generic maps instead of ProductOption.
            val listType = object : TypeToken<java.util.ArrayList<ProductOption>>() {}.type
            return Gson().fromJson(json.toString(), listType)
        }

        // Deep copy through a JSON round trip
        internal fun copySelectedOption(options: ArrayList<SelectedOption>):ArrayList<SelectedOption> {
            // Same round trip as copyOption, applied to SelectedOption elements.
            val json = Gson().toJson(options)
            val listType = object : TypeToken<java.util.ArrayList<SelectedOption>>() {}.type
            return Gson().fromJson(json.toString(), listType)
        }
    }

    data class DiscountDetails(
        @SerializedName("item_total_price")
        val itemTotalPrice: Price? = null,
        @SerializedName("special_price")
        val specialPrice: Price? = null,
        @SerializedName("is_free")
        val isFree: Boolean? = null,
        @SerializedName("has_free_items")
        val hasFreeItems: Boolean? = null,
        val name: String? = null
    )

    data class Features(
        @SerializedName("upload_file")
        val uploadFile: Boolean? = null,
        val note: Boolean? = null
    )

    /**
     * url is var, so it can be replaced after the file entry is parsed.
     */
    data class UploadedFiles(
        val id: Long? = null,
        var url: String? = null
    )

    /**
     * name is var and can be reassigned after parsing, while type and value stay fixed.
     */
    data class Coupon(
        var name: String? = null,
        val type: CouponType? = null,
        val value: Double? = null
    )

    data class FreeShipping(
        @SerializedName("remaining_to_free_shipping")
        val remainingToFreeShipping: Price? = null,
        @SerializedName("has_free_shipping")
        val hasFreeShipping: Boolean? = null
    )

    /**
     * Gson matches constants by their exact names, so the JSON must carry lowercase "fixed" or
     * "percentage"; any other string leaves type null.
     */
    enum class CouponType {
        fixed,
        percentage
    }
}
