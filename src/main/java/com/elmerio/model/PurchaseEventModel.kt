/*
 * Holds a purchase event's transaction id, currency, total value and line items, all nullable with
 * null defaults; Gson maps the JSON key transaction_id onto transactionID.
 */
package com.elmerio.model

import com.google.gson.annotations.SerializedName

/**
 * The details field nests another PurchaseEventModel of the same shape, so an event can carry a
 * copy of itself.
 */
data class PurchaseEventModel(
    val details : PurchaseEventModel? = null,

    @SerializedName("transaction_id")
    val transactionID: String? = null,

    val currency: String? = null,

    val value : Double? = null,
    val items : List<Item>? = null,
){
    data class Item(
        val id : String? = null,
        val name : String? = null,
        val price : Double? = null,
        val quantity : Int? = null,
        val variant : Any? = null,
        val currency : String? = null,
    )
}
