/*
 * Shows a list of comments in data-bound cell_comment rows. The owner fills the public comments
 * list and notifies the adapter itself. Each bind sets the comment, its star rating and a rounded
 * light background behind the bottom value.
 */
package app.comments

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import app.databinding.CommentBinding
import app.util.GradientDrawableFactory
import app.util.getSizeInDPAsFloat
import com.elmerio.model.components.Comment
import com.elmerio.mokabalalwancom.R

class CommentAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val comments = arrayListOf<Comment>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding =
            DataBindingUtil.inflate<CommentBinding>(
                LayoutInflater.from(parent.context),
                R.layout.cell_comment,
                parent,
                false
            )
        return CommentViewHolder(binding)
    }

    override fun getItemCount() = comments.size

    /**
     * Ids come from the hash of the comment id, so comments with equal ids share an item id, and a
     * null id gives 0.
     */
    override fun getItemId(position: Int) = comments[position].id?.hashCode()?.toLong() ?: 0L

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as CommentViewHolder
        val comment = comments[position]
        viewHolder.binding.setComment(comment)

        // A missing rating shows as zero stars.
        viewHolder.binding.ratingComment.rating = (comment.rating ?: 0).toFloat()

        // 0xFFF8F8F8 is an opaque ARGB color. toInt keeps its bits, even though the resulting Int
        // is negative.
        val color = 0xFFF8F8F8.toInt()
        // 16 is passed as a dp size, and the result is used as the corner radius.
        val bgRadius = viewHolder.binding.tvBottomValue.getSizeInDPAsFloat(16f)
        viewHolder.binding.tvBottomValue.background =
            GradientDrawableFactory.createGradient(corner = bgRadius, solidColor = color)
    }

    inner class CommentViewHolder(val binding: CommentBinding) : RecyclerView.ViewHolder(binding.root)
}
