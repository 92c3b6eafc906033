/*
 * Brand detail payload that pairs a brand with its product list and extends BaseModel.
 */
package com.elmerio.model.components

import com.elmerio.model.components.order.BaseModel

/**
 * data is nullable because an explicit JSON null replaces the empty-list default.
 */
data class BrandDetailsResponse(
    val data: ArrayList<Product>? = arrayListOf(),
    val brand: Brand? = null,
) : BaseModel()
