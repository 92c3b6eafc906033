/*
 * Shows the product list passed in as a column of ProductCellView2 cells that are not full width.
 * Product taps, add-to-cart clicks and like toggles are forwarded to callbacks set by the caller.
 */
package app.feed.sections

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.product.ProductCellView2
import app.util.setOnSingleClickListener
import com.elmerio.model.components.Product

class ProductListAdapter(private val products: ArrayList<Product>): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var onProductClickListener: ((Product)->Unit)? = null
    var onAddToCartClickListener: ((productId:Long)->Unit)? = null

    var onBtnLikeClickListener: ((favoriteId:Long, isLiked:Boolean)->Unit)? = null

    override fun getItemCount(): Int {
        return products.size
    }

    override fun getItemId(position: Int): Long {
        // Hashes the product's id into a Long, and a null id gives 0L; these ids matter only when
        // stable ids are enabled on the adapter.
        return products[position].id?.hashCode()?.toLong() ?: 0L
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Cells here are built with isFullWidth = false, unlike the grid adapter.
        return ProductListViewHolder(ProductCellView2(parent.context, isFullWidth = false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder creates only ProductListViewHolder instances.
        val it = (holder as ProductListViewHolder)
        val product = products[position]

        // Listener fields are read at bind time, so a cell picks up a changed listener only on its
        // next bind.
        it.cell.argOnBtnLikeClick = onBtnLikeClickListener
        it.cell.argOnAddToCartClick = onAddToCartClickListener
        it.cell.setData(product)
        it.cell.setOnSingleClickListener { onProductClickListener?.invoke(product) }
    }

    class ProductListViewHolder(val cell: ProductCellView2): RecyclerView.ViewHolder(cell)
}
