/*
 * Shows one page per group of intro images. addOrUpdateAll swaps in the new groups and redraws
 * every page. Each page gets a new IntroImageCell, and binding gives that cell the group at its
 * position.
 */
package app.belbelia

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.elmerio.model.IntroModel

class BelbeLiaAdapter() : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val groups = arrayListOf<ArrayList<IntroModel>>()

    /**
     * The page count equals the number of groups, so an empty list shows no pages.
     */
    override fun getItemCount(): Int = groups.size

    /**
     * Replaces the pages with the given image groups.
     */
    fun addOrUpdateAll(items: ArrayList<ArrayList<IntroModel>>) {
        groups.clear()
        groups.addAll(items)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return IntroImageHolder(IntroImageCell(parent.context))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder.itemView as IntroImageCell).setData(groups[position])
    }

    class IntroImageHolder(theView: IntroImageCell) : RecyclerView.ViewHolder(theView)

}
