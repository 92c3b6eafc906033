/*
 * Shows slider menu items in a RecyclerView, each drawn by a RestaurantSliderMenuView, and
 * forwards their taps to itemClickListener. Callers replace the whole list through submitList.
 */
package app.restaurant.main.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.restaurant.RestaurantSliderMenuView
import app.util.setOnSingleClickListener
import com.elmerio.model.RestaurantSliderMenu

class SliderMenuAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val items = ArrayList<RestaurantSliderMenu>()
    var itemClickListener: ((RestaurantSliderMenu) -> Unit)? = null

    override fun getItemCount(): Int = items.size

    // Shows a copy of the given list.
    fun submitList(list: List<RestaurantSliderMenu>) {
        items.clear()
        items.addAll(list)
        // No diff is computed, so every row is rebound on each submit.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        SliderMenuViewHolder(RestaurantSliderMenuView(parent.context))

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        val itemView = holder.itemView as RestaurantSliderMenuView
        itemView.setData(item)
        itemView.setOnSingleClickListener {
            // Items whose id is 0 are shown but ignore taps; a null id is not 0, so those items
            // still reach the listener.
            if (item.id != 0L) itemClickListener?.invoke(item)
        }
    }

    /**
     * The row id is the hash of the item id, so id 5 gives 5, and a null id gives 0.
     */
    override fun getItemId(position: Int): Long = items[position].id?.hashCode()?.toLong() ?: 0L

    class SliderMenuViewHolder(theView: RestaurantSliderMenuView) : RecyclerView.ViewHolder(theView)

}
