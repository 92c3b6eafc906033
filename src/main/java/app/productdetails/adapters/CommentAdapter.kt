/*
 * Shows comments in a RecyclerView, each in a data-bound comment cell. setComments copies the
 * caller's list into the adapter's own list and redraws everything. Binding then fills the cell's
 * comment variable, its rating bar, and the rounded light background of its reply area.
 */
package app.productdetails.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import app.databinding.CommentBinding
import app.util.GradientDrawableFactory
import app.util.getSizeInDPAsFloat
import com.elmerio.model.components.Comment
import com.elmerio.mokabalalwancom.R

class CommentAdapter : RecyclerView.Adapter<CommentAdapter.CommentViewHolder>() {
    inner class CommentViewHolder(val binding: CommentBinding) : RecyclerView.ViewHolder(binding.root)
    private val comments = arrayListOf<Comment>()

    fun setComments(list: java.util.ArrayList<Comment>?){
        /**
         * A null list is ignored. A new list is taken only when its size differs from the current
         * one, so a list with the same number of comments leaves the shown ones in place.
         */
        if(list != null && this.comments.size != list.size){
            this.comments.clear()
            this.comments.addAll(list)
            notifyDataSetChanged()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CommentViewHolder {
        val binding = DataBindingUtil.inflate<CommentBinding>(LayoutInflater.from(parent.context), R.layout.cell_comment, parent, false)
        return CommentViewHolder(binding)
    }

    override fun onBindViewHolder(holder: CommentViewHolder, position: Int) {
        val comment = comments[position]
        holder.binding.setComment(comment)
        // A missing rating shows as zero stars.
        holder.binding.ratingComment.rating = (comment.rating ?: 0).toFloat()
        // The background is rebuilt on every bind with 16dp corners, so recycled cells keep the
        // same look.
        holder.binding.replayContainer.background = GradientDrawableFactory.createGradient(corner = holder.binding.replayContainer.getSizeInDPAsFloat(16F), solidColor = -460552)
    }

    override fun getItemCount(): Int {
       return comments.size
    }

}
