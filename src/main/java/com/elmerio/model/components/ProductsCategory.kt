/*
 * Models a category listing page: the Product list comes from ResponseListModel, and this class
 * adds category, tag, feature flags and sort options. SerializedName maps its snake_case JSON
 * keys.
 */
package com.elmerio.model.components

import com.google.gson.annotations.SerializedName
import com.elmerio.model.ResponseListModel
import java.util.ArrayList

data class ProductsCategory(
    val category: Category? = null,
    val tag: Tag? = null,
    val features: Features? = null,
    @SerializedName("sort_options")
    val sortOptions: ArrayList<SortOption>? = null
) : ResponseListModel<Product>() {

    data class Category(
        @SerializedName("category_name")
        val categoryName: String? = null,
        @SerializedName("category_id")
        val categoryID: Long? = null,
        @SerializedName("page_title")
        val pageTitle: String? = null
    )

    data class Features(
        val sorting: Boolean? = null,
        val testimonials: Boolean? = null
    )

    /**
     * _id is a var, so unlike the other fields it can be reassigned after parsing.
     */
    data class SortOption(
        var _id: Int? = null,
        val id: String? = null,
        val name: String? = null
    )
}
