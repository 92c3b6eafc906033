/*
 * Draws the trailing login / add address row as a white card with 8dp corners, a dashed outline
 * and icon text in the automation color; the adapter sets its icon and title per guest mode.
 */
package app.ui.restaurant.branch.cells

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.elmerio.mokabalalwancom.R
import app.util.LayoutSize
import app.util.GradientDrawableFactory
import app.util.compatColor as getViewCompatColor
import app.util.getAutomateColor
import app.util.getSizeInDPAsFloat as getSizeInDpAsFloat
import kotlinx.android.synthetic.main.cell_login_or_add_address.view.*

class LoginOrAddAddressCell @JvmOverloads constructor(
    context: Context,
) : ConstraintLayout(context) {


    init {
        // The layout must be inflated before the synthetic elmerioIcons reference below is used.
        inflate(context, R.layout.cell_login_or_add_address, this)
        val layoutWidth = LayoutSize.FILL
        val layoutHeight = LayoutSize.WRAP
        layoutParams = FrameLayout.LayoutParams(
            if (layoutWidth != LayoutSize.NONE) layoutWidth.value else 0,
            if (layoutHeight != LayoutSize.NONE) layoutHeight.value else 0,
            0
        )
        val defaultBackColor = getViewCompatColor(R.color.white)

        val cornerRadius = getSizeInDpAsFloat(8f)

        val gradientDrawableBack = GradientDrawableFactory.createGradient(
            corner = cornerRadius,
            solidColor = defaultBackColor
        )

        this.background = gradientDrawableBack
        // Dashed outline in the automation color
        val gradientDrawable = this.background as GradientDrawable
        // The cast relies on createGradient returning a GradientDrawable, or it throws
        // ClassCastException. setStroke gets width 3, dash 15 and gap 10 in raw pixels, not dp, so
        // the dashes change with screen density.
        gradientDrawable.setStroke(3, getAutomateColor(), 15f, 10f)
        this.background = gradientDrawable
        elmerioIcons.setTextColor(getAutomateColor())

    }



}
