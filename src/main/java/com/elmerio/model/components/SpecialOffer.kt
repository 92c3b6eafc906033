/*
 * Special offer with a name, message and a nested set of products and tags the offer covers.
 */
package com.elmerio.model.components

import com.google.gson.annotations.SerializedName

data class SpecialOffer(
    val name: String? = null,
    val message: String? = null,
    val get: BuyOffers? = null
){
    /**
     * The JSON key categories fills tags.
     */
    data class BuyOffers(
        val products: ArrayList<Product>? = null,
        @SerializedName("categories")
        val tags: ArrayList<Tag>? = null
    )
}
