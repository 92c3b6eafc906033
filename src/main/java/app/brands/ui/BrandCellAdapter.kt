/*
 * Shows brands in a RecyclerView as BrandCell logo cards and forwards taps to onItemClickListener;
 * callers fill brands directly, and no tap is reported while the listener is null.
 */
package app.brands.ui

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.elmerio.model.components.Brand

internal class BrandCellAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    internal val brands = arrayListOf<Brand>()
    internal var onItemClickListener: ((Brand) -> Unit)? = null

    class BrandCellHolder(theView: BrandCell): RecyclerView.ViewHolder(theView)

    override fun getItemCount(): Int = brands.size

    override fun getItemId(position: Int): Long {
        return brands[position].id.hashCode().toLong()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val brand = brands[position]
        // The cast holds only because onCreateViewHolder builds every holder around a BrandCell.
        val view = holder.itemView as BrandCell
        // Set again on each bind so that a recycled card reports its current brand.
        view.setOnClickListener { onItemClickListener?.invoke(brand) }
        view.setData(brand)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return BrandCellHolder(BrandCell(parent.context))
    }

}
