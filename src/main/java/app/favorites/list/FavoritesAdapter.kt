package app.favorites.list

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.product.ProductCellView2
import com.elmerio.model.components.Favorite
import com.elmerio.model.components.Product

/**
 * Adapter for displaying a list of favorite products.
 * Responsible for:
 * - Creating product cells for each favorite item
 * - Binding product data
 * - Handling product interaction events (clicks, like button, add to cart)
 */
class FavoritesAdapter(val items: ArrayList<Favorite>) :
    RecyclerView.Adapter<FavoritesAdapter.FavoriteHolder>() {
    /** Callback for product click events */
    var onProductClick: ((Product) -> Unit)? = null

    /** Callback for add to cart events */
    var onAddToCartClick: ((productId: Long) -> Unit)? = null

    /** Callback for like button click events */
    var onLikeClick: ((productId: Long) -> Unit)? = null

    /**
     * Creates a new ViewHolder when needed.
     * Creates the product cell view.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FavoriteHolder {
        // Every favorite uses the same cell type, so viewType is ignored.
        val cell = ProductCellView2(parent.context, false)
        return FavoriteHolder(cell)
    }

    /**
     * Binds a Favorite item to a ProductCellView2.
     * Sets up click listeners and populates the view with product data.
     */
    override fun onBindViewHolder(holder: FavoriteHolder, position: Int) {
        // The favorite is read once per bind, and the click listener below keeps that instance
        // rather than looking up the position again.
        val favorite = items[position]
        // Set up like button click listener
        holder.view.argOnBtnLikeClick = { value, _ ->
            onLikeClick?.invoke(value)
        }
        // Set up add to cart click listener
        holder.view.argOnAddToCartClick = onAddToCartClick
        // Set up product click listener
        holder.view.setOnClickListener {
            // onProductClick is read when the click happens, so a callback assigned after binding
            // still applies.
            onProductClick?.invoke(favorite.product)
        }
        holder.view.setData(favorite.product)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Returns a stable ID for each item in the list.
     */
    override fun getItemId(position: Int): Long {
        val item = items[position]
        // RecyclerView uses this only when stable IDs are enabled. A null id gives 0; otherwise
        // the id's hash code is widened to Long, so id 7 gives 7.
        return if (item.id != null) item.id.hashCode().toLong() else 0
    }

    /**
     * ViewHolder class for favorite items.
     * Holds a ProductCellView2 as its view.
     */
    class FavoriteHolder(theView: ProductCellView2) : RecyclerView.ViewHolder(theView) {
        val view = theView
    }
}
