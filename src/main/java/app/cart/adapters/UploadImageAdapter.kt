/*
 * Shows uploaded files as tiles. A tile with a URL shows its image and, if enabled, a remove icon.
 * A tile without a URL shows an add-image placeholder that invokes the upload callback when
 * tapped. The adapter's two callbacks are copied into each cell at bind time, and the click
 * handlers call the cell's copies.
 */
package app.cart.adapters

import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.cart.cell.UploadImageCell
import app.util.loadImageByGlide
import app.util.isHidden
import com.google.android.material.imageview.ShapeableImageView
import com.elmerio.model.CartModel
import com.elmerio.mokabalalwancom.R
import com.elmerio.widgets.ElmerioIcons

class UploadImageAdapter(
    val items: ArrayList<CartModel.UploadedFiles>,
    val showRemoveIcon: Boolean = true
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var onUploadImageClick: (() -> Unit)? = null
    var onRemoveImageClick: (() -> Unit)? = null

    override fun getItemCount(): Int {
        return items.size
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        val cell = (holder.itemView as UploadImageCell).apply {
            onUploadImageClick = this@UploadImageAdapter.onUploadImageClick
            onRemoveImageClick = this@UploadImageAdapter.onRemoveImageClick
        }
        val item = items[position]
        val flag = showRemoveIcon
        cell.run {
            // Set on every bind whatever the URL; it passes no item or position, so the callback
            // cannot tell which file was tapped.
            findViewById<ElmerioIcons>(R.id.iv_remove_image).setOnClickListener {
                cell.onRemoveImageClick?.invoke()
            }


            // With an uploaded file show its image, otherwise the add-image placeholder
            item?.url?.let {
                findViewById<ConstraintLayout>(R.id.add_image_layout)
                    .isHidden(true)

                if (flag)
                    findViewById<ElmerioIcons>(R.id.iv_remove_image)
                        .isHidden(false)
                findViewById<ShapeableImageView>(R.id.iv_attachment)
                    .loadImageByGlide(it)
                // Clears any upload listener a recycled cell may still carry from an empty tile.
                setOnClickListener(null)


            } ?: run {
                // Cleared so a recycled tile does not keep showing the previous file's image.
                findViewById<ShapeableImageView>(R.id.iv_attachment).setImageDrawable(null)
                findViewById<ConstraintLayout>(R.id.add_image_layout)
                    .isHidden(false)

                if (flag)
                    findViewById<ElmerioIcons>(R.id.iv_remove_image).isHidden(true)
                setOnClickListener {
                    cell.onUploadImageClick?.invoke()

                }

            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        UploadImageViewHolder(UploadImageCell(parent.context))

    /**
     * Row ids are simply the positions.
     */
    override fun getItemId(position: Int): Long = position.toLong()

    class UploadImageViewHolder(theView: UploadImageCell) : RecyclerView.ViewHolder(theView)
}
