/*
 * Lists store features in StoreFeatureView cells. Callers fill items and choose
 * storeFeatureDesign, which is applied when each view is created, so set it before the list first
 * lays out.
 */
package app.feed.sections

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.cell.StoreFeatureView
import com.elmerio.model.components.Settings.StoreFeatureDesign
import com.elmerio.model.components.Settings.StoreFeatures

class StoreFeaturesAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val items = arrayListOf<StoreFeatures>()
    var storeFeatureDesign: StoreFeatureDesign = StoreFeatureDesign.detail

    override fun getItemCount(): Int = items.size

    /**
     * The item id is the hash of the feature's id field, widened to Long.
     */
    override fun getItemId(position: Int): Long = items[position].id.hashCode().toLong()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        StoreFeaturesViewHolder(StoreFeatureView(parent.context, storeFeatureDesign))

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as StoreFeaturesViewHolder).cell.setItem(items[position])
    }

    class StoreFeaturesViewHolder(val cell: StoreFeatureView): RecyclerView.ViewHolder(cell)
}
