/*
 * Gson-mapped full order view repeating Order's summary fields, adding currency, an amount
 * breakdown and ProductItem lines, without extending BaseModel.
 */
package com.elmerio.model.components.order

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

open class OrderDetails(
    val id: Long? = null,
    @SerializedName("reference_id")
    val referenceId: Long? = null,
    val date: Date? = null,
    val status: Status? = null,
    val total: Price? = null,
    @SerializedName("can_cancel")
    val canCancel: Boolean = false,
    val currency: String? = null,
    val amounts: Amounts? = null,
    val items: ArrayList<ProductItem>? = null
)
