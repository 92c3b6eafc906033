/*
 * Carries a cart update's line items, shipping flag, total and free-shipping data, with
 * SerializedName tags mapping the snake_case JSON keys to fields; every field may be null.
 */
package com.elmerio.model

import com.google.gson.annotations.SerializedName
import com.elmerio.model.components.order.Price
import java.util.ArrayList

data class UpdateCartModel(

	val items: ArrayList<CartModel.CartProduct>? = null,

	@SerializedName("require_shipping")
	val requireShipping: Boolean? = null,

	@SerializedName("cart_total")
	val cartTotal: Price? = null,

	@SerializedName("free_shipping")
	val freeShipping: CartModel.FreeShipping? = null
)
