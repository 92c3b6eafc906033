/*
 * Adapts the shared list of orders to a RecyclerView. Each view holder wraps a new OrderCell,
 * binding fills it through setData, and row taps are forwarded to onItemClick.
 */
package app.orders.list

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.elmerio.model.components.order.Order
import com.elmerio.mokabalalwancom.R
import com.elmerio.widgets.ElmerioTextWithIconView

class OrdersAdapter(
    val items: ArrayList<Order>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Set by the owner; while null, row taps do nothing.
     */
    var onItemClick: ((Order) -> kotlin.Unit)? = null

    @Override
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val order = items[position]
        (holder.itemView as OrderCell).apply {
            setData(order)
            setOnClickListener {
                onItemClick?.invoke(order)
            }
            // An empty listener makes the id view clickable, so taps on it are consumed there and
            // never reach the row's listener.
            findViewById<ElmerioTextWithIconView>(R.id.tv_order_id).setOnClickListener { }
        }
    }

    @Override
    override fun onCreateViewHolder(parent: ViewGroup, type: Int): RecyclerView.ViewHolder {
        return ViewHolder(OrderCell(parent.context))
    }

    @Override
    override fun getItemId(position: Int): Long {
        // Derived from the id's hash code, so distinct ids can share a value; an order without an
        // id yields 0.
        return items[position].id?.hashCode()?.toLong() ?: 0L
    }

    public override fun getItemCount(): Int {
        return items.size
    }

    class ViewHolder(cell: OrderCell) : RecyclerView.ViewHolder(cell)
}
