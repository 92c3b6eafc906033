package app.ui.product.option.image

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.elmerio.model.components.ProductOption

class OptionValueAdapter(private val items: ArrayList<ProductOption.OptionValue>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    internal var onItemClick: ((ProductOption.OptionValue, ProductOption.OptionValue) -> Unit)? = null
    /**
     * An empty value with a null id stands for "nothing selected yet" until a bound selected item
     * replaces it.
     */
    private var selectedValue: ProductOption.OptionValue = ProductOption.OptionValue()

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemId(position: Int): Long {
        // Stable ids come from the id's hash, so two values with equal ids share one id.
        return items[position].id.hashCode().toLong()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
       val cell =  (holder.itemView as ImageOneOptionCell)
        val item = items[position]
        cell.setData(item)

        if (item.isSelected){
            // Only the first selected value of the current items seen while binding is recorded;
            // later selected items do not replace it.
            if (selectedValue.id == null || items.none { it === selectedValue }) {
                selectedValue = item
            }
        }

        // Report a click only when another value is picked or the current one is not selected
        cell.setOnClickListener {
            // The first click on an unselected value still fires even if it is already recorded as
            // selectedValue.
            if (selectedValue != item || items[position].isSelected == false) {
                onItemClick?.invoke(item, selectedValue)
                selectedValue = item
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val cell = ImageOneOptionCell(parent.context)
        return OptionCellHolder(cell)
    }

    class OptionCellHolder(theView: ImageOneOptionCell) : RecyclerView.ViewHolder(theView)

}
