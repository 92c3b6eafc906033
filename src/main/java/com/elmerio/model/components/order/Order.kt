/*
 * Gson-mapped order summary extending BaseModel, with ids, date, status, total, a cancel flag and
 * item lines renamed from "items".
 */
package com.elmerio.model.components.order

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

open class Order(
     val id: Long? = null,
    @SerializedName("reference_id")
     val referenceId: Long? = null,
     val date: Date? = null,
     val status: Status? = null,
     val total: Price? = null,
    @SerializedName("items")
     val orderItems: ArrayList<Items>? = null,
    @SerializedName("can_cancel")
     val canCancel: Boolean = false
) : BaseModel() {
    /**
     * A line carries only a name and quantity, both nullable, unlike the ProductItem lines in
     * OrderDetails.
     */
    data class Items(
         val name: String? = null,
         val quantity: Int? = null
    )
}
