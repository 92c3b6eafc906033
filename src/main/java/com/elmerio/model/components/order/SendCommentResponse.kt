/*
 * Holds a case string and a message, which Gson reads from the JSON key msg.
 */
package com.elmerio.model.components.order

import com.google.gson.annotations.SerializedName

data class SendCommentResponse (
    val case: String?,
    @SerializedName("msg") val message: String?,
)
