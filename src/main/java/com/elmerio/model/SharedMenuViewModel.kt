/*
 * Pairs a ProductsCategory with an integer position; both are required non-null values.
 */
package com.elmerio.model

import com.elmerio.model.components.ProductsCategory

data class SharedMenuViewModel(
    val position: Int,
    val products: ProductsCategory,
)
