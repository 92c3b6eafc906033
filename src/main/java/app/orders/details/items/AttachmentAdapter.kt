package app.orders.details.items

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.order.view.AttachmentItemView
import com.elmerio.model.components.order.ProductItem

/**
 * Adapter for displaying the attached files of an order item.
 * Responsible for:
 * - Creating an attachment view for each file
 * - Binding file data to the views
 */
class AttachmentAdapter(private val items: ArrayList<ProductItem.Files>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Creates a new ViewHolder when needed.
     * Creates the AttachmentItemView.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // There is a single view type, so viewType is ignored.
        val holder = AttachmentItemView(parent.context)
        return AttachmentAdapter.AttachmentHolder(holder)
    }

    /**
     * Binds data to an existing AttachmentItemView.
     * Called to display data at a specific position.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // This cast holds only because onCreateViewHolder always builds an AttachmentItemView. Any
        // other view would throw ClassCastException.
        val item = holder.itemView as AttachmentItemView
        // The adapter never changes the list. A caller that mutates it must notify the adapter to
        // keep the count and positions in step.
        item.setData(items[position])
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * ViewHolder class for attached files.
     * Uses AttachmentItemView to display file details.
     */
    class AttachmentHolder(theView: AttachmentItemView) : RecyclerView.ViewHolder(theView)
}
