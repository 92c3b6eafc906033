/*
 * Shows tags in TagCell views, backed by the list passed in, and reports taps through onTagClick.
 * Each bind fills the cell and sets a click listener that reads the tag at the bound position.
 */
package app.productdetails.adapters

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.productimage.TagCell
import com.elmerio.model.components.Tag

class TagAdapter(val tags:ArrayList<Tag>) : RecyclerView.Adapter<TagAdapter.TagViewHolder>(){
    var onTagClick: ((Tag) -> Unit)? = null
    class TagViewHolder(theView: TagCell) : RecyclerView.ViewHolder(theView)
    override fun getItemId(position: Int): Long {
        /**
         * The item id is the hash of the tag id, or the position when the id is null.
         */
        return tags[position].id?.hashCode()?.toLong() ?:position.toLong()
    }
    override fun getItemCount(): Int {
        return tags.size
    }

    override fun onBindViewHolder(holder: TagViewHolder, position: Int) {
        val cellView = holder.itemView as TagCell
        cellView.setData(tags[position])
        // The listener reads tags[position] when tapped, using the position captured at bind time.
        cellView.setOnClickListener { onTagClick?.invoke(tags[position]) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TagViewHolder {
        val view = TagCell(parent.context)
        return TagViewHolder(view)
    }
}
