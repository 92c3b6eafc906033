/*
 * Shows a cart product's selected options as OptionSelectedCell rows, filled from the mutable
 * items list that callers add to directly.
 */
package app.cart.adapters

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.cart.cell.OptionSelectedCell
import com.elmerio.model.SelectedOption

class OptionSelectedAdapter() :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val items = ArrayList<SelectedOption>()

    // At most three selected options are shown
    override fun getItemCount(): Int {
        // With five options the count is 3, so positions 3 and 4 are never bound; with two options
        // it is 2.
        return if (items.size < 3) items.size else 3
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder.itemView as OptionSelectedCell).setData(items[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        OptionSelectedViewHolder(OptionSelectedCell(parent.context))

    class OptionSelectedViewHolder(theView: OptionSelectedCell) :
        RecyclerView.ViewHolder(theView)
}
