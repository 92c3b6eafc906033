/*
 * Cart state from the server, with where to go next when present.
 */
package com.elmerio.model

import com.google.gson.annotations.SerializedName

data class CartStatus(
    val active: Boolean?,
    @SerializedName("next_step") val nextStep: NextStep?
) {
    data class NextStep(val to: String?, val url: String?)

}
