/*
 * A list row for one attachment: it shows the file's name and a rounded "open" label, and opens
 * the file's URL externally when tapped. The init block builds the row once, with full width and
 * wrapped height, a fresh view id and typefaces on both labels. setData then binds one
 * ProductItem.Files to the row and installs the click handler.
 */
package app.order.view

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.util.GradientDrawableFactory
import app.util.LayoutSize
import app.util.getSizeInDPAsFloat as getSizeInDpAsFloat
import app.util.getSizeInDPAsFloat
import app.util.openExternalUrl as openExternalUrlSilently
import app.util.setAutomateTypeface as setAutomateTypefaceWithDefaults
import com.elmerio.model.components.order.ProductItem
import com.elmerio.mokabalalwancom.R

class AttachmentItemView(context: Context) : ConstraintLayout(context) {

    init {
        inflate(context, R.layout.cell_attachment, this)

        layoutParams = ConstraintLayout.LayoutParams(
            LayoutSize.FILL.value,
            LayoutSize.WRAP.value
        )

        id = View.generateViewId()

        findViewById<TextView>(R.id.tv_attachment_name).setAutomateTypefaceWithDefaults()
        findViewById<TextView>(R.id.tv_open_attachment).setAutomateTypefaceWithDefaults()

        findViewById<TextView>(R.id.tv_open_attachment).background =
            GradientDrawableFactory.createGradient(
                corner = getSizeInDPAsFloat(8f),
                solidColor = ContextCompat.getColor(context, R.color.lighter_border)
            )
    }

    /**
     * A null name leaves the name label as it is. The listener is set on the whole row, so a tap
     * anywhere on it acts.
     */
    internal fun setData(file: ProductItem.Files) {
        file.name?.let {
            findViewById<TextView>(R.id.tv_attachment_name).text = it
        }

        setOnClickListener(AttachmentClickListener(file))
    }

    class AttachmentClickListener(private val file: ProductItem.Files) : View.OnClickListener {

        /**
         * A null url makes the tap do nothing; otherwise the url goes to openExternalUrlSilently
         * on the tapped view's context.
         */
        override fun onClick(view: View) {
            file.url?.run {
                view.context.openExternalUrlSilently(this)
            }
        }
    }
}
