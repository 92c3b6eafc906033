/*
 * Response envelope shared by order models, mapped through Gson: a success flag, a paging cursor,
 * a message, an optional Error and a returned cart id. Error flattens its per-field JSON arrays
 * into one string.
 */
package com.elmerio.model.components.order

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import com.elmerio.model.components.Pagination

open class BaseModel(
    var success: Boolean? = null,
    @SerializedName("cursor")
    val pagination: Pagination? = null,
    val message: String? = null,
    var error: Error? = null,
    @SerializedName("cart_id")
    var newCartId: Long? = null,
) {
    data class Error(
        var code: String? = null,
        val message: String? = null,
        val events: String? = null,
        val fields: JsonObject? = null
    ) {
        // Joins all field errors line by line; falls back to the general message, or null if both are empty
        internal fun getArrayErrorMessages(): String? {
            var message = ""
            fields?.let {  set->
                for (properties in set.entrySet()) {
                    // Each field's value is read as an array of strings, in the object's entry
                    // order.
                    set.getAsJsonArray(properties.key)?.forEach {
                        // A newline goes only between entries, so one error gives no separator and
                        // two give two lines.
                        if (message.isNotEmpty()) message += "\n"
                        message += it.asString
                    }
                }
            }
            return when {
                message.isNotEmpty() -> message
                // orEmpty lets a null message count as empty here.
                this.message.orEmpty().isNotEmpty() -> this.message
                else -> null
            }
        }
    }
}
