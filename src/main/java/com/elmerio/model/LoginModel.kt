/*
 * Describes a login result read by Gson: its case, an optional token, and the JSON message_code
 * field as messageCode.
 */
package com.elmerio.model

import com.google.gson.annotations.SerializedName
import com.elmerio.model.components.order.BaseModel

data class LoginModel(
    val case: Case,
    val token: String?,
    @SerializedName("message_code") val messageCode: String
) : BaseModel() {

    enum class Case {
        @SerializedName("new_customer") NewCustomer, @SerializedName("authenticated") Authenticated
    }
}
