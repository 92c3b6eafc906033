package app.notifications

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.notification.NotificationCell
import com.elmerio.model.Notification

/**
 * RecyclerView adapter for the Notifications list.
 *
 * Append-only ArrayList, no DiffUtil. Click handler is a nullable function
 * property wired by the parent Fragment.
 */
class NotificationsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Public and mutable; callers changing it directly must notify the adapter themselves.
     */
    val items: ArrayList<Notification> = ArrayList()

    /**
     * Click handler. The [Notification] passed to the callback is the item at the
     * clicked position.
     */
    var onItemClickListener: ((Notification) -> Unit)? = null

    /**
     * Updates the list:
     *   - if [page] == 1: clear the list first
     *   - append [list] if the current items don't already contain all of it
     *   - notify the RecyclerView of the change
     *
     * No-op when [list] is null.
     */
    fun updateNotifications(list: List<Notification>?, page: Int) {
        if (list == null) return
        if (page == 1) {
            items.clear()
            notifyDataSetChanged()
        }
        // containsAll uses Notification equality, so a page whose items all match existing ones is
        // dropped whole, while a page with one new item is appended in full, duplicates included.
        if (!items.containsAll(list)) {
            items.addAll(list)
            notifyDataSetChanged()
        }
    }

    override fun getItemCount(): Int = items.size

    /**
     * Items with a null id all share id 0; ids only matter if stable ids are enabled.
     */
    override fun getItemId(position: Int): Long = items[position].id?.hashCode()?.toLong() ?: 0L

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return NotificationViewHolder(NotificationCell(parent.context))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val cell = holder.itemView as NotificationCell
        cell.setData(items[position])
        // The position is captured at bind time, so after a list change without rebinding the
        // click can report a different item or go out of range.
        cell.setOnClickListener {
            onItemClickListener?.invoke(items[position])
        }
    }

    /**
     * ViewHolder wrapping a [NotificationCell].
     */
    class NotificationViewHolder(theView: NotificationCell) : RecyclerView.ViewHolder(theView)
}
