/*
 * Shows a list of SettingAbout entries as ContactCell rows. Callers fill items directly and set
 * onUrlClick, which receives the url of the tapped row through a click listener attached to each
 * cell as it is bound.
 */
package app.contactsheet

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.elmerio.model.SettingAbout

internal class ContactAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    val items = ArrayList<SettingAbout>()

    var onUrlClick : ((contact : String?) -> Unit)? = null

    override fun getItemId(position : Int) : Long {
        // The id is derived from the hash of the entry's id, or 0 when that id is null, so every
        // null-id entry shares id 0.
        return items[position].id?.hashCode()?.toLong()?: 0
    }

    override fun getItemCount() : Int {
        return items.size
    }

    override fun onBindViewHolder(holder : RecyclerView.ViewHolder , position : Int) {
        val cell = holder.itemView as ContactCell
        cell.setData(items[position])
        cell.setOnClickListener {
            onUrlClick?.invoke(items[position].url)
        }
    }

    override fun onCreateViewHolder(parent : ViewGroup, viewType : Int) : RecyclerView.ViewHolder {
        val cell = ContactCell(parent.context)
        return ContactViewHolder(cell)
    }

    class ContactViewHolder(theView: ContactCell) : RecyclerView.ViewHolder(theView)
}
