/*
 * Tree node for store categories: items holds child categories, and Gson reads the numeric id from
 * JSON key id_.
 */
package com.elmerio.model

import com.google.gson.annotations.SerializedName
import java.util.ArrayList

data class StoreCategory(
    var id: String? = null,

    @SerializedName("id_")
    var numId: Long? = null,

    var name: String? = null,
    var url: String? = null,
    var items: ArrayList<StoreCategory>? = null
) {
    /**
     * Declared in the body, so these flags are left out of equals, hashCode, copy and toString.
     */
    var hasThirdLevel: Boolean = false
    var isOpen: Boolean = false
}
