/*
 * Adapter that shows each product as a SearchProductCell, followed by one extra row. That row is a
 * load more footer once there are at least six products, and an empty view otherwise. Product taps
 * report the id and name, and footer taps call onMoreClick. SearchScreen changes the list
 * directly, so it must notify the adapter after each change.
 */
package app.search.screen

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.elmerio.model.components.Product

internal class ProductAdapter(private val items: ArrayList<Product>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
  var onProductClick: ((Long?, String) -> Unit)? = null
  var onMoreClick: (() -> Unit)? = null

  override fun getItemViewType(position: Int): Int {
    return when {
      // With 4 products, positions 0 to 3 are products and position 4 is blank. With 6 products,
      // position 6 is the load more footer.
      position < items.size -> VIEW_PRODUCT
      items.size >= 6 -> VIEW_LOAD_MORE
      else -> VIEW_BLANK
    }
  }

  override fun getItemCount(): Int {
    // The extra row is the footer, so an empty list still has one blank row.
    return items.size + 1
  }

  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    when (holder.itemViewType) {
      VIEW_PRODUCT -> {
        val product = items[position]
        (holder.itemView as SearchProductCell).setData(product)
        holder.itemView.setOnClickListener {
          // A product with a null name is passed as empty, as the cell shows it.
          onProductClick?.invoke(product.id, product.name ?: "")
        }
      }
      VIEW_LOAD_MORE -> {
        (holder.itemView as GetMoreView).setOnClickListener {
          onMoreClick?.invoke()
        }
      }
    }
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
    return when (viewType) {
      VIEW_PRODUCT -> ProductViewHolder(SearchProductCell(parent.context))
      VIEW_LOAD_MORE -> LoadMoreViewHolder(GetMoreView(parent.context))
      else -> DefaultViewHolder(View(parent.context))
    }
  }

  class ProductViewHolder(theView: SearchProductCell) : RecyclerView.ViewHolder(theView)

  class LoadMoreViewHolder(theView: GetMoreView) : RecyclerView.ViewHolder(theView)

  class DefaultViewHolder(theView: View) : RecyclerView.ViewHolder(theView)

  companion object {
    private const val VIEW_BLANK = 3
    private const val VIEW_PRODUCT = 1
    private const val VIEW_LOAD_MORE = 2
  }
}
