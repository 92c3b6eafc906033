/*
 * Lists the products of an order for rating, binding each to a cell whose star bar and feedback
 * field write straight into that product's feedback model. The adapter's items therefore hold the
 * user's input, and buildRatingsJson later turns the rated products into request objects. Rows are
 * replaced through updateRatings.
 */
package app.ui.ratingdetails

import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import app.databinding.RatingProductBinding
import app.util.getRatingTitleResource
import app.util.getSizeInDPAsFloat as getSizeInDpAsFloat
import app.util.setRoundedCorners
import com.google.gson.JsonObject
import com.elmerio.model.OrderDetailsRating
import com.elmerio.mokabalalwancom.R

class ProductRatingAdapter : RecyclerView.Adapter<ProductRatingAdapter.ProductRatingViewHolder>() {

    val items = arrayListOf<OrderDetailsRating.RatingProductModel>()

    override fun getItemCount() = items.size

    override fun getItemId(position: Int): Long {
        // Uses the product id, or the row position when the id is null, hashed to a Long.
        return (items[position].product?.id ?: position).hashCode().toLong()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProductRatingViewHolder {
        val binding = DataBindingUtil.inflate<RatingProductBinding>(
            LayoutInflater.from(parent.context),
            R.layout.cell_product_rating,
            parent,
            false
        )

        return ProductRatingViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ProductRatingViewHolder, position: Int) {
        val currentItem = items[position]

        holder.binding.setRatingProduct(currentItem)

        // Taps on the cell itself have no effect.
        holder.binding.root.setOnClickListener { }

        with(holder.binding.productImage) {
            val radius = this.getSizeInDpAsFloat(8f)
            this.setRoundedCorners(radius, radius, radius, radius)
        }

        with(holder.binding.ratingBar) {
            // Only changes made by the user are stored, so a rating set programmatically on the
            // bar creates no feedback.
            this.setOnRatingBarChangeListener { _, rating, fromUser ->
                if (fromUser) {
                    if (currentItem.feedback == null)
                        currentItem.feedback = OrderDetailsRating.Feedback()
                    currentItem.feedback?.rating = rating
                    holder.binding.titleView.text =
                        if (rating > 0) holder.binding.titleView.context.getString(getRatingTitleResource(rating.toInt())) else ""
                }
            }
        }

        // The watcher of the previous bind is removed so only the current item receives the text.
        holder.feedbackWatcher?.let { holder.binding.feedbackInput.removeTextChangedListener(it) }
        val watcher = FeedbackTextWatcher(currentItem)
        holder.binding.feedbackInput.addTextChangedListener(watcher)
        // The watcher is kept on the holder so the next bind can detach it.
        holder.feedbackWatcher = watcher
    }

    /**
     * Replaces the shown products with the given list.
     */
    fun updateRatings(products: List<OrderDetailsRating.RatingProductModel>) {
        items.clear()
        items.addAll(products)
        notifyDataSetChanged()
    }

    // Collects rated products as JSON objects; returns null when nothing was rated
    fun buildRatingsJson() : ArrayList<JsonObject>? {
        val listReviews = arrayListOf<JsonObject>()
        items.forEach {
            // Only products with both a rating and a product id are sent; a missing comment is
            // sent as an empty string.
            val rating = it.feedback?.rating
            val productId = it.product?.id
            if (rating != null && productId != null) {
                val json = JsonObject()
                json.addProperty("rating", rating)
                json.addProperty("comment", it.feedback?.content ?: "")
                json.addProperty("product_id", productId)

                listReviews.add(json)
            }
        }

        return if (listReviews.isEmpty()) null else listReviews
    }

    inner class ProductRatingViewHolder(val binding: RatingProductBinding) :
        RecyclerView.ViewHolder(binding.root) {
        /**
         * Watcher currently attached to feedbackInput, or null before the first bind.
         */
        var feedbackWatcher: TextWatcher? = null
    }
}
