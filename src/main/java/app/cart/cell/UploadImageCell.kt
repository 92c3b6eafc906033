/*
 * A ConstraintLayout tile inflated from cell_upload_image that styles itself once on creation with
 * a rounded light background, a red remove-icon background, rounded image corners and the label's
 * typeface. It holds the upload and remove callbacks that UploadImageAdapter assigns at bind time
 * and its click handlers invoke.
 */
package app.cart.cell

import android.annotation.SuppressLint
import android.content.Context
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.util.GradientDrawableFactory
import app.util.getSizeInDPAsFloat
import app.util.setAutomateTypeface
import app.util.setRoundedCorners
import com.google.android.material.imageview.ShapeableImageView
import com.elmerio.mokabalalwancom.R
import com.elmerio.widgets.ElmerioIcons

@SuppressLint("ViewConstructor")
class UploadImageCell(context: Context) : ConstraintLayout(context) {

    internal var onUploadImageClick: (() -> Unit)? = null
    internal var onRemoveImageClick: (() -> Unit)? = null

    init {
        inflate(context, R.layout.cell_upload_image, this)
        // One 8dp radius serves both the tile background and the image corners, so the image
        // follows the tile's shape.
        val radius = getSizeInDPAsFloat(8f)
        findViewById<ConstraintLayout>(R.id.main_view).background =
            GradientDrawableFactory.createGradient(
                corner = radius,
                solidColor = ContextCompat.getColor(context, R.color.lighter_border)
            )

        findViewById<ElmerioIcons>(R.id.iv_remove_image).background=
            GradientDrawableFactory.createGradient(
                corner = getSizeInDPAsFloat(180f),
                solidColor = ContextCompat.getColor(context, R.color.red)
            )
        findViewById<ShapeableImageView>(R.id.iv_attachment)
            .setRoundedCorners(radius, radius, radius, radius)

        findViewById<TextView>(R.id.textView).setAutomateTypeface()
    }


}
