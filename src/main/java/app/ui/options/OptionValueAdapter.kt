/*
 * Binds option values to swatch cells and tracks which value is selected. On a click it invokes
 * onItemClick with the clicked value and the previous selection, then records the clicked value as
 * the selection. Flipping the isSelected flags and refreshing the list are left to the callback's
 * owner.
 */
package app.ui.options

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.elmerio.model.components.ProductOption

class OptionValueAdapter(
        private val items: ArrayList<ProductOption.OptionValue>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var selectedItem = ProductOption.OptionValue()

    internal var onItemClick: ((ProductOption.OptionValue, ProductOption.OptionValue) -> Unit)? =
            null

    override fun getItemId(position: Int): Long {
        // Ids come from the hash of each value's id, so two ids with the same hash share an item
        // id, and a null id hashes to 0.
        return items[position].id.hashCode().toLong()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        return OptionViewHolder(
                ColorCellView(parent.context)
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val theView = holder.itemView as ColorCellView
        val item = items[position]

        // Adopt the first pre-selected value of the current items as the current selection
        if (item.isSelected) {
            if (selectedItem.id == null || items.none { it === selectedItem }) {
                selectedItem = item
            }
        }

        theView.setData(item)
        theView.setOnClickListener {
            // Clicking the value that is already selected and still flagged does nothing, so the
            // callback fires only on a real change.
            if (selectedItem != item || !items[position].isSelected) {
                onItemClick?.invoke(item, selectedItem)
                selectedItem = item
            }
        }
    }

    inner class OptionViewHolder(theView: ColorCellView) : RecyclerView.ViewHolder(
            theView
    )
}
