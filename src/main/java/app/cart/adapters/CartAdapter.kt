/*
 * Lists cart products in a RecyclerView, building one CartProductCell per row and handing each
 * bound cell the adapter's five callbacks before its data. The host sets the callback fields. They
 * are copied into the cell at bind time, so a change reaches only rows bound after it.
 */
package app.cart.adapters

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.cart.cell.CartProductCell
import com.elmerio.model.CartModel
import com.elmerio.model.SelectedOption
import com.elmerio.model.components.Product

class CartAdapter(val items: ArrayList<CartModel.CartProduct>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var onCartUpdated: ((productId: Long, store: String, quantity: Int, ArrayList<SelectedOption>) -> Unit)? =
        null
    var onItemIdSelected: ((cartItemId: Long) -> Unit)? =
        null
    var onClear: (() -> Unit)? = null
    var onProductSelected: ((item: Product) -> Unit)? = null
    var onCartProductSelected: ((cartProduct: CartModel.CartProduct) -> Unit)? = null

    override fun getItemCount(): Int {
        return items.size
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder.itemView as CartProductCell).apply {
            // Callbacks are reassigned on every bind because cells are recycled, and a recycled
            // cell keeps whatever it was given last.
            this.onUpdateItem = this@CartAdapter.onCartUpdated
            this.onDeleteItem = this@CartAdapter.onItemIdSelected
            this.onUploadImageClick = this@CartAdapter.onClear
            this.onProductClick = this@CartAdapter.onProductSelected
            this.onCartUpdate = this@CartAdapter.onCartProductSelected
        }.setData(items[position])
    }

    /**
     * The row id is the product's id, falling back to the row position when id is null; for
     * example, row 2 with no id yields 2.
     */
    override fun getItemId(position: Int): Long = items[position].id?.toLong() ?: position.toLong()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        CartViewHolder(CartProductCell(parent.context))

    class CartViewHolder(theView: CartProductCell) : RecyclerView.ViewHolder(theView)
}
