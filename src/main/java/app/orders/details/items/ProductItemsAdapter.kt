/*
 * Shows each order item in an OrderItemView filled with its order details. Clicks on items that
 * carry a product go to the optional onProductClick callback.
 */
package app.orders.details.items

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.order.view.OrderItemView
import com.elmerio.model.components.Product
import com.elmerio.model.components.order.ProductItem

class ProductItemsAdapter(private val items: ArrayList<ProductItem>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var onProductClick: ((Product) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = OrderItemView(parent.context)
        return ProductItemHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = holder.itemView as OrderItemView
        item.setOrderDetailsData(items[position])
        // Items with a null product ignore clicks, and so does every item while onProductClick is
        // unset.
        item.setOnClickListener {
            items[position].product?.let {
                onProductClick?.invoke(it)
            }
        }
    }

    override fun getItemCount(): Int = items.size

    /**
     * Returns the hash of the item id, or 0 when the id is null, so all id-less items share 0.
     */
    override fun getItemId(position: Int): Long {
        val item = items[position]
        return if (item.id != null) item.id.hashCode().toLong() else 0
    }

    class ProductItemHolder(theView: OrderItemView) : RecyclerView.ViewHolder(theView)
}
