/*
 * Shows tags in TagCell views, backed by the list passed in, and reports taps through onTagClick.
 * It works like TagAdapter and differs only in how item ids are derived.
 */
package app.productdetails.adapters

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.productimage.TagCell
import com.elmerio.model.components.Tag

class TagListAdapter(val tags:ArrayList<Tag>) : RecyclerView.Adapter<TagListAdapter.TagListViewHolder>(){
    var onTagClick: ((Tag) -> Unit)? = null
    class TagListViewHolder(theView: TagCell) : RecyclerView.ViewHolder(theView)
    override fun getItemId(position: Int): Long {
        /**
         * A tag without an id gets item id 0, so every tag lacking an id shares that same item id.
         */
        return tags[position].id?.hashCode()?.toLong()?:0
    }

    override fun getItemCount(): Int {
        return tags.size
    }

    override fun onBindViewHolder(holder: TagListViewHolder, position: Int) {
        val cellView = holder.itemView as TagCell
        cellView.setData(tags[position])
        // The listener reads tags[position] when tapped, using the position captured at bind time.
        cellView.setOnClickListener { onTagClick?.invoke(tags[position]) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TagListViewHolder {
        val view = TagCell(parent.context)
        return TagListViewHolder(view)
    }

}
