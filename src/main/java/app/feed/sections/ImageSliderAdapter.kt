/*
 * Feeds a photo slider RecyclerView. Callers fill photos and set the two design fields. The
 * adapter builds one PhotoSliderImageView per holder. Binding maps each position back onto the
 * photo list, so a tap reports the real photo index.
 */
package app.feed.sections

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.cell.PhotoSliderImageView
import app.util.setOnSingleClickListener
import com.elmerio.model.components.Settings.ImageDimensionDesign
import com.elmerio.model.components.Settings.PhotoItem
import com.elmerio.model.components.Settings.PhotosSliderDesign

class ImageSliderAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val photos = arrayListOf<PhotoItem>()
    var onItemClickListener: ((position: Int)->Unit)? = null
    /**
     * Both design fields are read only in onCreateViewHolder, so set them before the first views
     * are created; a later change reaches only views created after it.
     */
    var photosSliderDesign: PhotosSliderDesign = PhotosSliderDesign.sides
    var imageDimensionDesign: ImageDimensionDesign = ImageDimensionDesign.vertical

    // More than one photo: report Int.MAX_VALUE so the slider scrolls endlessly
    override fun getItemCount(): Int = when {
        photos.size == 1 ->1
        photos.isEmpty() -> 0
        else -> Int.MAX_VALUE
    }

    /**
     * Gives the real number of photos, since getItemCount reports Int.MAX_VALUE once there are two
     * or more.
     */
    fun photoCount(): Int = photos.count()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =

        ImageSliderViewHolder(
            PhotoSliderImageView(
                parent.context,
                photosSliderDesign,
                imageDimensionDesign
            )
        )

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Reduces the virtual position onto the list: with 3 photos, position 7 binds photo 1, and
        // a tap on that cell reports 1.
        val realPosition = position % photos.size
        (holder.itemView as PhotoSliderImageView).apply {
            setOnSingleClickListener { onItemClickListener?.invoke(realPosition) }
            setData(photos[realPosition])
        }
    }

    class ImageSliderViewHolder(theView: PhotoSliderImageView) : RecyclerView.ViewHolder(theView)
}
