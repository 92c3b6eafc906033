/*
 * Feeds a RecyclerView with one ProductCellView per entry in the public products list, and hands
 * the shared onItemClick callback to each cell as it is bound. markCartProducts writes cart state
 * into the same Product objects the cells read, so call it after filling products.
 */
package app.product.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.product.view.ProductCellView
import com.elmerio.model.CartModel
import com.elmerio.model.components.Product

class ProductAdapter : RecyclerView.Adapter<ProductAdapter.ProductViewHolder>() {
    val products = arrayListOf<Product>()
    var onItemClick : ((Product?)->Unit)? = null

    class ProductViewHolder(view: ProductCellView) : RecyclerView.ViewHolder(view) {
        val cellView: ProductCellView = view
    }

    /**
     * Mark the products that are in cart with setting cart-product model value.
     */
    fun markCartProducts(cartProducts : ArrayList<CartModel.CartProduct>?){
        // When cartProducts is null, every product is unmarked; an unmarked product keeps its old
        // quantityInCart.
        products.forEach { product ->
            val cartProduct = cartProducts?.find { it.productId == product.id }
            if(cartProduct != null){
                product.isSelectedInCart = true
                // A cart entry with a null quantity counts as 1.
                product.quantityInCart = cartProduct.quantity ?: 1
            }else{
                product.isSelectedInCart = false
            }
        }
        notifyDataSetChanged()
    }
    override fun getItemCount(): Int = products.size

    /**
     * A null id gives item id 0.
     */
    override fun getItemId(position: Int): Long = products[position].id?.hashCode()?.toLong() ?: 0

    override fun onBindViewHolder(holder: ProductViewHolder, position: Int) {
        val product = products[position]
        holder.cellView.onItemClick = onItemClick
        holder.cellView.setData(product)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProductViewHolder {
        val cellView = ProductCellView(parent.context)
        return ProductViewHolder(cellView)
    }



}
