/*
 * Models a notification as Gson fills it; because every constructor parameter has a default,
 * Kotlin provides a no-argument constructor, so JSON keys that are absent stay null.
 */
package com.elmerio.model

import com.google.gson.annotations.SerializedName
import com.elmerio.model.components.ProductDetails

data class Notification(
    val id: Long? = null,
    val type: NotificationType? = null,
    @SerializedName("hex_icon") val hexIcon: Int? = null,
    val color: String? = null,
    val note: String? = null,
    val read: Long? = null,
    val agoTime: String? = null,
    val link: String? = null,
    val status: Status? = null,
    val campaign: Campaign? = null

) {

    data class NotificationType(
        val id: Long?, val name: Type?
    )

    enum class Type {
        /**
         * Gson matches these lowercase JSON strings; a value that matches none of them is read as
         * null.
         */
        @SerializedName(value = "order") Order, @SerializedName(value = "comment") Comment, @SerializedName(value = "rating") Rating, @SerializedName(value = "campaign") Campaign
    }

    /**
     * Campaign text sent with a notification; target_product is parsed as ProductDetails.
     */
    data class Campaign(
        val title: String? = null,
        @SerializedName("sub_title") val subTitle: String? = null,
        val content: String? = null,
        @SerializedName("target_type") val targetType: TargetType? = null,
        @SerializedName("target_product") val targetProduct: ProductDetails? = null
        )

    /**
     * target_type strings map to these two constants.
     */
    enum class TargetType {
        @SerializedName(value = "target_buy_product")
        TargetBuyProduct, @SerializedName(value = "target_buy_store")
        TargetBuyStore
    }

    /**
     * Status details; sort_order and hex_icon are read as Long.
     */
    data class Status(
        val id: Long? = null,
        val name: String? = null,
        val color: String? = null,
        val icon: String? = null,
        @SerializedName("hex_icon") val hexIcon: Long? = null,
        @SerializedName("web_icon") val webIcon: String? = null,
        @SerializedName("sort_order") val sortOrder: Long? = null
    )

}
