/*
 * Shows restaurant branches in a list where tapping a row makes it the one selected branch. The
 * adapter holds the branch list and the selected id. onBindViewHolder gives each
 * AddressRestaurantCell its item and the details callback. A tap clears the old selection flag,
 * sets the new one, reports the branch through onItemSelected and redraws every row.
 */
package app.ui.restaurant.branch.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.elmerio.model.BranchRestaurant
import app.ui.restaurant.branch.cells.AddressRestaurantCell
import app.util.ClickAnimationRunnable

class AddressRestaurantAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var onItemSelected: ((BranchRestaurant) -> Unit)? = null
    var onBranchDetailsClick: ((BranchRestaurant) -> Unit)? = null
    val items = ArrayList<BranchRestaurant>()
    /**
     * Starts at 0L, so before any tap the lookup can only clear a branch whose id is 0.
     */
    var selectedId: Long? = 0L

    inner class AddressAdapterViewHolder(theView: AddressRestaurantCell) :
        RecyclerView.ViewHolder(theView) {
    }

    override fun getItemCount() = items.size

    // Replaces the shown branches with the given list.
    fun updateLoaderItems(newItems: ArrayList<BranchRestaurant>) {
        items.clear()
        items.addAll(newItems)
        notifyDataSetChanged()
    }

    /**
     * Rows are bound with isWithTime true, so each cell shows the details button and the open or
     * closed state, not the options button.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val cell = holder.itemView as AddressRestaurantCell
        cell.onBranchDetailsClick = onBranchDetailsClick
        val item = items[position]
        cell.bind(item, true)

        // Move the selection from the previously selected branch to the tapped one
        cell.setOnClickListener { view ->
            items.firstOrNull { it.id == selectedId }?.isSelected = false
            // Uses the position captured at bind time; notifyDataSetChanged below rebinds all rows
            // so each cell repaints its selected or plain style.
            items[position].isSelected = true
            selectedId = items[position].id
            onItemSelected?.let { cb ->
                cb(items[position])
            }
            notifyDataSetChanged()
            view.postDelayed(ClickAnimationRunnable(view), 0)

        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val context = parent.context
        val cell = AddressRestaurantCell(context)

        return AddressAdapterViewHolder(cell)
    }


}
