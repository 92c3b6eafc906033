/*
 * Lists products in full-width ProductCellView2 cells, backed by the ArrayList passed in. Binding
 * hands the add-to-cart callback to the cell, sets no like callback, and fills the cell with the
 * product. Taps go through ProductClickListener to onProductClick. The cell's inner the_view
 * layout gets a rounded card background with a 1dp light border, and the cell is raised by 1dp.
 */
package app.productdetails.adapters

import android.content.res.ColorStateList
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.ui.product.ProductCellView2
import app.util.getSizeInDP
import app.util.getSizeInDPAsFloat
import app.util.compatColor
import com.elmerio.model.components.Product
import com.elmerio.mokabalalwancom.R
import app.util.GradientDrawableFactory

class ProductAdapter(val products: ArrayList<Product>) : RecyclerView.Adapter<ProductAdapter.ProductViewHolder>() {
    class ProductViewHolder(itemView: ProductCellView2) : RecyclerView.ViewHolder(itemView)
    var onProductClick: ((Product) -> Unit)? = null
    var onAddToCartClick: ((Long) -> Unit)? = null

    override fun getItemCount(): Int {
        return products.size
    }

    override fun getItemId(position: Int): Long {
        // The item id is the hash of the product id, or the position when the id is null.
        return products[position].id?.hashCode()?.toLong() ?:position.toLong()
    }

    override fun onBindViewHolder(holder: ProductViewHolder, position: Int) {
        val product = products[position]
        val cell = holder.itemView as ProductCellView2
        cell.argOnAddToCartClick = onAddToCartClick
        cell.argOnBtnLikeClick = null
        cell.setData(product)
        // A new listener is created on each bind, so taps always report the product currently
        // bound to this cell.
        cell.setOnClickListener(ProductClickListener(this,product))
        val theView = cell.findViewById<ConstraintLayout>(R.id.the_view)
        // If the layout has no the_view, only the elevation is applied.
        if (theView != null) {
            val borderWidth = cell.getSizeInDP(1F)
            val borderColor = cell.compatColor(R.color.lighter_border)
            val cornerRadius = cell.getSizeInDPAsFloat(8F)
            val backgroundColor = cell.compatColor(R.color.white)
            val drawable = GradientDrawableFactory.createStrokeDrawable(0, borderWidth, borderColor, cornerRadius)
            // A color of 0 is fully transparent, so in that case the stroke drawable keeps its own
            // fill.
            if (backgroundColor != 0) {
                drawable.setColor(ColorStateList.valueOf(backgroundColor))
            }
            theView.background = drawable
        }
        cell.elevation = cell.getSizeInDPAsFloat(1F)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProductViewHolder {
        val cell = ProductCellView2(parent.context, isFullWidth = true)
        return ProductViewHolder(cell)
    }

}
