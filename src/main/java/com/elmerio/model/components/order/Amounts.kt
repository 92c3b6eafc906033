/*
 * Order money breakdown read from snake_case JSON keys: subtotal, shipping, cash on delivery, tax,
 * discounts and total, with total weight kept as text rather than a number.
 */
package com.elmerio.model.components.order

import com.google.gson.annotations.SerializedName

data class Amounts(
    @SerializedName("sub_total")
    val subTotal: Price? = null,
    @SerializedName("shipping_cost")
    val shippingCost: Price? = null,
    @SerializedName("cash_on_delivery")
    val cashOnDelivery: Price? = null,
    @SerializedName("total_weight")
    val totalWeight: String? = null,
    val tax: Tax? = null,
    val discounts: List<Discount>? = null,
    val total: Price? = null,
) {
    /**
     * One applied discount, where the amount is a Double but discounted shipping stays a String.
     */
    data class Discount(
        val title: String? = null,
        val type: String? = null,
        val code: String? = null,
        val discount: Double? = null,
        @SerializedName("discounted_shipping")
        val discountedShipping: String? = null,
    )
}
