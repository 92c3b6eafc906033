/*
 * Shows the product list passed in as a grid of full-width ProductCellView2 cells. Events from the
 * cells go to callbacks set by the caller: a product tap, an add-to-cart with the product id, and
 * a like toggle with the favorite id and its new state.
 */
package app.feed.sections

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.product.ProductCellView2
import app.util.setOnSingleClickListener
import com.elmerio.model.components.Product

class ProductGridAdapter(private val products: ArrayList<Product>): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var onProductClickListener: ((Product)->Unit)? = null
    var onAddToCartClickListener: ((productId:Long)->Unit)? = null

    var onBtnLikeClickListener: ((favoriteId:Long, isLiked:Boolean)->Unit)? = null

    override fun getItemCount(): Int {
        return products.size
    }

    override fun getItemId(position: Int): Long {
        // The id comes from the hash of the product's id, and a null id gives 0L; RecyclerView
        // uses these ids only when stable ids are turned on.
        return products[position].id?.hashCode()?.toLong() ?: 0L
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Grid cells are built with isFullWidth = true, unlike the list adapter.
        return ProductGridViewHolder(ProductCellView2(parent.context, isFullWidth = true))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val product = products[position]
        (holder.itemView as ProductCellView2).apply {
            // Callbacks are copied onto the cell on every bind, so a listener set after a cell was
            // bound reaches that cell only when it is bound again.
            argOnAddToCartClick = this@ProductGridAdapter.onAddToCartClickListener
            argOnBtnLikeClick = this@ProductGridAdapter.onBtnLikeClickListener
            setData(product)
            setOnSingleClickListener { onProductClickListener?.invoke(product) }
        }
    }

    class ProductGridViewHolder(itemView: ProductCellView2): RecyclerView.ViewHolder(itemView)
}
