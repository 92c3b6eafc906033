/*
 * Binds the fragment's Product list to ProductCellView rows and passes the click, add-to-cart and
 * like callbacks on to each cell.
 */
package app.products.category.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.product.ProductCellView
import com.elmerio.model.components.Product

class ProductsAdapter(
    private val items: ArrayList<Product>,
) : RecyclerView.Adapter<ProductsAdapter.ProductViewHolder>() {

    var onProductClick: ((Product) -> Unit)? = null
    var onAddToCartClick: ((Long) -> Unit)? = null
    var onLikeClick: ((Long, Boolean) -> Unit)? = null

    class ProductViewHolder(val theView: ProductCellView) : RecyclerView.ViewHolder(theView)

    override fun getItemCount(): Int = items.size

    /**
     * The id comes from the product id's hash, and a null id maps to 0.
     */
    override fun getItemId(position: Int): Long = items[position].id?.hashCode()?.toLong() ?: 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProductViewHolder {
        return ProductViewHolder(ProductCellView(parent.context))
    }

    override fun onBindViewHolder(holder: ProductViewHolder, position: Int) {
        val view = holder.theView
        val item = items[position]
        // The callbacks are read at bind time, so they must be set before rows bind. Later changes
        // reach only rows that bind again.
        view.argOnBtnLikeClick = onLikeClick
        view.argOnAddToCartClick = onAddToCartClick
        view.setData(item)
        // The click captures the item bound at this moment.
        view.setOnClickListener { onProductClick?.invoke(item) }
    }

}
