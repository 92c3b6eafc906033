/*
 * Gson-mapped per-item amounts: pre-tax price, discount, tax and total, all nullable, two under
 * snake_case keys.
 */
package com.elmerio.model.components.order

import com.google.gson.annotations.SerializedName

data class ItemAmounts(
    @SerializedName("price_without_tax")
     val priceWithoutTax: Price? = null,
    @SerializedName("total_discount")
     val totalDiscount: Price? = null,
     val tax: Tax? = null,
     val total: Price? = null
)
