/*
 * Models one ordered product line: quantity, amounts, options, codes and files, all nullable and
 * null by default.
 */
package com.elmerio.model.components.order

import com.elmerio.model.components.Product

data class ProductItem(
    val id: Long? = null,
    val name: String? = null,
    val quantity: Long? = null,
    val currency: String? = null,
    val amounts: ItemAmounts? = null,
    val notes: String? = null,
    val product: Product? = null,
    val options: List<Option>? = null,
    val images: List<Any>? = null,
    val codes: ArrayList<Code>? = null,
    val files: ArrayList<Files>? = null
) {

    /**
     * Unlike the outer class, Files and Code have no defaults, so callers must pass every
     * argument.
     */
    data class Files(
        val name: String?,
        val url: String?,
        val size: Long?,
    )

    data class Code(
        val code: String?,
        val status: String?,
    )
}
