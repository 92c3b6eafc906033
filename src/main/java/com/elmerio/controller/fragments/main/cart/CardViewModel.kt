package com.elmerio.controller.fragments.main.cart

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import app.network.Resource
import app.repo.CartRequests
import app.repo.ProductsRequests
import app.cart.adapters.CartAdapter
import com.elmerio.model.CartModel
import com.elmerio.model.SelectedOption
import com.elmerio.model.components.Product
import com.elmerio.model.components.ProductDetails
import java.io.File

/**
 * Shared cart state; cartAdapter wraps the same cartProducts list, so edits to it must be followed
 * by an adapter notify.
 */
class CardViewModel: ViewModel() {
    var cart: CartModel? = null
    val cartProducts = arrayListOf<CartModel.CartProduct>()
    var selectedCartProduct = CartModel.CartProduct()
    val cartAdapter = CartAdapter(cartProducts).apply {
        // Stable ids require the adapter to return a consistent id per item.
        setHasStableIds(true)
    }
    var onCartUpdated: ((cartId: Long, cartItemId: String, quantity: Int, options: ArrayList<SelectedOption>) -> Unit)? = null
    var onItemIdSelected: ((Long) -> Unit)? = null
    var onClear: (() -> Unit)? = null
    var onProductSelected: ((Product) -> Unit)? = null
    var onCartProductSelected: ((CartModel.CartProduct) -> Unit)? = null
    var coupon = CartModel.Coupon()
    val skusByProductId = hashMapOf<Long, ArrayList<ProductDetails.Sku>>()

    var onDetailsLoaded: ((Resource<*>) -> Unit)? = null

    /**
     * Sends cart request [type] (numbered as in CartRequests) for the stored cart; the item id is
     * passed both as option id and as cart item id, and every state is handed to onDetailsLoaded.
     */
    fun getCart(
        lifecycleOwner: LifecycleOwner,
        type: Int,
        cartId: Long,
        quantity: Int,
        productId: Long,
        note: String,
        imageName: String,
        imageFile: File?,
        selectedOptions: ArrayList<SelectedOption>,
        coupon: String
    ) {
        CartRequests().makeRequest(
            type, cartId, productId, quantity, productId, note, imageName, imageFile,
            selectedOptions, coupon = coupon
        ).observe(lifecycleOwner) { onDetailsLoaded?.invoke(it) }
    }

    /**
     * Loads the details of a product (request 0); the result reaches onDetailsLoaded.
     */
    fun getProductDetails(productId: Long, lifecycleOwner: LifecycleOwner) {
        ProductsRequests().getProductDetails(0, productId)
            .observe(lifecycleOwner) { onDetailsLoaded?.invoke(it) }
    }

    /**
     * Products with no entry in skusByProductId get their skus set to null, clearing any earlier
     * value.
     */
    fun assignSkus(){
        for(product in cartProducts)
            product.skus = skusByProductId[product.productId]
    }
}
