/*
 * Feeds an image slider that seems to loop. With two or more images it reports Integer.MAX_VALUE
 * items and maps each position back onto the real list by remainder. Each cell is an
 * ImageSliderCell whose click is forwarded to onImageClick.
 */
package app.productdetails.adapters

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.productimage.ImageSliderCell
import com.elmerio.model.components.ProductDetails

class ImageSliderAdapter : RecyclerView.Adapter<ImageSliderAdapter.ImageSliderViewHolder>() {
    val images = arrayListOf<ProductDetails.Image>()
    var onImageClick: ((Int, String?, ProductDetails.ImageType?) -> Unit)? = null

    fun setImages(newList: ArrayList<ProductDetails.Image>) {
        // Any different list replaces the images; an identical list is ignored, so the
        // slider is not refreshed needlessly.
        if (images != newList) {
            images.clear()
            images.addAll(newList)
            notifyDataSetChanged()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageSliderViewHolder {
        val view = ImageSliderCell(parent.context)
        return ImageSliderViewHolder(view)
    }

    override fun onBindViewHolder(holder: ImageSliderViewHolder, position: Int) {
        // the item count is virtually endless, so wrap around the real list
        val indexPosition = position % images.size
        val cellView = holder.itemView as ImageSliderCell
        val sliderImage = images[indexPosition]
        cellView.argOnImageClick = { url: String, type: ProductDetails.ImageType ->
            onImageClick?.invoke(position, url, type)
        }
        cellView.setData(sliderImage)
    }

    class ImageSliderViewHolder(theView: ImageSliderCell) : RecyclerView.ViewHolder(theView)
    override fun getItemCount(): Int {
        return when {
            // A single image reports one item, so it does not repeat.
            images.size == 1 -> 1
            images.isEmpty() -> 0
            else -> Integer.MAX_VALUE
        }
    }
}
