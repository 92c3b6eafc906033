/*
 * Shows a list of order ratings in a RecyclerView, inflating one data-bound cell per rating and
 * passing taps on a whole cell to an optional callback. The list is swapped wholesale through the
 * items setter, which redraws every row.
 */
package app.ui.orderrating

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import app.databinding.OrderRatingBinding
import com.elmerio.model.OrderRating
import com.elmerio.mokabalalwancom.R

class OrderRatingAdapter :
    RecyclerView.Adapter<OrderRatingAdapter.OrderRatingViewHolder>() {

    /**
     * Assigning a new list redraws all rows, but adding to the current list in place does not
     * notify the adapter.
     */
    var items = arrayListOf<OrderRating>()
        set(value) {
            field = value
            notifyDataSetChanged()
        }
    var onItemClickListener: ((order: OrderRating) -> Unit)? = null

    override fun getItemCount() = items.size

    override fun getItemId(position: Int): Long {
        // A rating without an id maps to 0, so several such rows share one id.
        return items[position].id?.hashCode()?.toLong() ?: 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OrderRatingViewHolder {
        val binding = DataBindingUtil.inflate<OrderRatingBinding>(
            LayoutInflater.from(parent.context),
            R.layout.cell_order_rating,
            parent,
            false
        )

        return OrderRatingViewHolder(binding)
    }

    override fun onBindViewHolder(holder: OrderRatingViewHolder, position: Int) {
        val currentItem = items[position]

        holder.binding.setOrderRating(currentItem)

        holder.binding.root.setOnClickListener { onItemClickListener?.invoke(currentItem) }
    }

    inner class OrderRatingViewHolder(val binding: OrderRatingBinding) :
        RecyclerView.ViewHolder(binding.root)
}
