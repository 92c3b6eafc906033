/*
 * Lists BranchRestaurant.WorkingHour entries with one WorkingHourCell per entry; callers fill
 * items directly, and each bind passes the entry at that position to the cell's setData.
 */
package app.workinghours

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.elmerio.model.BranchRestaurant

internal class WorkingHoursAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    val items = ArrayList<BranchRestaurant.WorkingHour>()

    override fun getItemCount() : Int {
        return items.size
    }

    override fun getItemId(position : Int) : Long {
        // Ids are the positions themselves, so an entry's id changes whenever it moves to another
        // position.
        return position.toLong()
    }

    override fun onBindViewHolder(holder : RecyclerView.ViewHolder , position : Int) {
        (holder.itemView as WorkingHourCell).setData(items[position])
    }

    override fun onCreateViewHolder(parent : ViewGroup, viewType : Int) : RecyclerView.ViewHolder {
        val cell = WorkingHourCell(parent.context)
        return WorkingHoursViewHolder(cell)
    }

    class WorkingHoursViewHolder(theView : WorkingHourCell) : RecyclerView.ViewHolder(theView)
}
