/*
 * Wraps an optional cart summary of total price, item count and offer flag, each of which may be
 * null.
 */
package com.elmerio.model

import com.elmerio.model.components.order.BaseModel
import com.elmerio.model.components.order.Price

data class OnAddItemToCart(val cart:Cart?) : BaseModel() {
    data class Cart(
        val total:Price?,
        val count:Int?,
        val hasOffer:Boolean?
    )
}
