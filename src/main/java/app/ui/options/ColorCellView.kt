/*
 * Draws one color swatch cell: a name label, a rounded swatch filled with the value's color and
 * ringed by a darker shade of it, and a check mark driven by the value's selected flag. The
 * displayValue is read as a color string through Color.parseColor.
 */
package app.ui.options

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import app.util.GradientDrawableFactory
import app.util.LayoutSize
import app.util.darkenColor
import app.util.getSizeInDP
import app.util.getSizeInDPAsFloat
import app.util.compatColor
import app.util.isHidden
import com.elmerio.model.components.ProductOption
import com.elmerio.mokabalalwancom.R
import com.elmerio.widgets.ElmerioTextView

class ColorCellView(context: Context) : ConstraintLayout(context) {
    init {
        inflate(context, R.layout.cell_color, this)
        layoutParams = LinearLayout.LayoutParams(LayoutSize.WRAP.value, LayoutSize.WRAP.value, 0f)
        // The check mark's outline uses the same 16dp corner radius as the swatch.
        findViewById<ImageView>(R.id.iv_is_check).background = GradientDrawableFactory.createGradient(
                corner = getSizeInDPAsFloat(16f),
                strokeColor = compatColor(R.color.transparent_background_darken)
        )
    }

    internal fun setData(item: ProductOption.OptionValue) {
        findViewById<ElmerioTextView>(R.id.tv_option_name).text = item.name ?: ""

        val value = item.displayValue
        val drawable = GradientDrawableFactory.createStrokeDrawable(
                solidColor = Color.TRANSPARENT,
                strokeWidth = getSizeInDP(2f),
                strokeColor = darkenColor(Color.parseColor(value)),
                corner = getSizeInDPAsFloat(16f)
        )
        // A parsed value of 0, which is fully transparent black, leaves the swatch fill
        // transparent, so only the darker ring shows.
        Color.parseColor(value)
                .let { colorInt ->

                    if (colorInt != 0) {
                        drawable.setColor(ColorStateList.valueOf(Color.parseColor(value)))
                    }
                    findViewById<ImageView>(R.id.iv_color).background = drawable

                    // Set on every bind because recycled cells may still carry the previous item's
                    // check state.
                    findViewById<ImageView>(R.id.iv_is_check).isHidden(!item.isSelected)
                }
    }
}
