/*
 * Backs a row of square image cells. Callers fill items and set the three design fields. Each
 * holder gets a SquareImagesView built from the dimension and count designs, and binding attaches
 * a tap callback and renders the item with squareImagesDesign.
 */
package app.feed.sections

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.cell.SquareImagesView
import app.util.setOnSingleClickListener
import com.elmerio.model.components.Settings.CountSquareImagesDesign
import com.elmerio.model.components.Settings.ImageDimensionDesign
import com.elmerio.model.components.Settings.PhotoItem
import com.elmerio.model.components.Settings.SquareImagesDesign

class SquareImagesAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val items = arrayListOf<PhotoItem>()

    var onItemClickListener: ((Int)->Unit)? = null
    var squareImagesDesign: SquareImagesDesign = SquareImagesDesign.title_up
    var imageDimensionDesign: ImageDimensionDesign = ImageDimensionDesign.horizontal
    /**
     * imageDimensionDesign and countSquareImagesDesign are read only when a view is created, while
     * squareImagesDesign is applied again on every bind.
     */
    var countSquareImagesDesign: CountSquareImagesDesign = CountSquareImagesDesign.double_

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        SquareImagesViewHolder(SquareImagesView(parent.context, imageDimensionDesign, countSquareImagesDesign))

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as SquareImagesViewHolder).cell.apply {
            // The listener keeps the position given at bind time and passes it to
            // onItemClickListener.
            setOnSingleClickListener { onItemClickListener?.invoke(position) }
        }.bindItem(item = items[position], design = squareImagesDesign)
    }

    override fun getItemId(position: Int): Long = position.toLong()

    class SquareImagesViewHolder(val cell: SquareImagesView): RecyclerView.ViewHolder(cell)
}
