/*
 * Feeds the brand screen's grid. Position 0 is a BrandInfoView header showing brand, and each
 * later position shows one product from items, shifted by one. The owner sets the click, like and
 * add-to-cart callbacks on the adapter, and they are copied into each product cell on bind, so a
 * callback assigned later reaches only cells bound after that.
 */
package app.brand

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.product.ProductCellView2
import com.elmerio.model.components.Brand
import com.elmerio.model.components.Product

class BrandProductAdapter(val items: ArrayList<Product>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var onItemClick: ((Product) -> Unit)? = null
    var onAddToCart: ((Long) -> Unit)? = null
    var onLikeClick: ((Long, Boolean) -> Unit)? = null
    var brand: Brand? = null

    // items + 1 because one index is for header
    override fun getItemCount() = items.size + 1
    /**
     * Ids are the positions themselves, so position 3 has id 3 whatever product sits there.
     */
    override fun getItemId(position: Int) = position.toLong()

    /**
     * Type 2 marks the header and type 1 every product row. onCreateViewHolder and
     * onBindViewHolder switch on these same numbers.
     */
    override fun getItemViewType(position: Int) = if (position == 0) 2 else 1

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when(holder.itemViewType) {
            1 -> {
                (holder.itemView as ProductCellView2).apply {
                    argOnBtnLikeClick = onLikeClick
                    setOnClickListener {
                        // Subtracting one maps grid position to list index, so position 1 opens
                        // items[0]. The position is the one captured at bind time.
                        onItemClick?.invoke(items[position - 1])
                    }
                    argOnAddToCartClick = onAddToCart
                    setData(items[position - 1])
                }
            }
            2 -> {
                (holder.itemView as BrandInfoView).setData(brand)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            1 -> ProductViewHolder(ProductCellView2(parent.context, false))
            2 -> BrandInfoViewHolder(BrandInfoView(parent.context))
            else -> EmptyViewHolder(View(parent.context))
        }
    }


    class ProductViewHolder(theView: ProductCellView2) : RecyclerView.ViewHolder(theView)
    class BrandInfoViewHolder(theView: BrandInfoView) : RecyclerView.ViewHolder(theView)
    class EmptyViewHolder(theView: View) : RecyclerView.ViewHolder(theView)

}
