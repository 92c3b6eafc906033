/*
 * Draws one branch or address row as a rounded card with a name, a details line, an open or closed
 * label, an icon circle and either a details or an options button. init inflates the layout and
 * paints default backgrounds. bind then fills the text from a BranchRestaurant and picks the
 * button by isWithTime. It also hooks both buttons to the callbacks the adapter assigned and
 * repaints the card and icon from the item's isSelected flag.
 */
package app.ui.restaurant.branch.cells

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.GradientDrawable
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.elmerio.model.BranchRestaurant
import com.elmerio.mokabalalwancom.R
import app.util.LayoutSize
import app.util.GradientDrawableFactory
import app.util.compatColor as getViewCompatColor
import app.util.compatColor
import app.util.getSizeInDP as getSizeInDp
import app.util.getSizeInDP
import app.util.getSizeInDPAsFloat as getSizeInDpAsFloat
import app.util.getSizeInDPAsFloat
import app.util.getAutomateColor
import app.util.isHidden as setHidden
import kotlinx.android.synthetic.main.cell_address.view.*

class AddressRestaurantCell @JvmOverloads constructor(context: Context) :
    ConstraintLayout(context) {

    // Holds the item last passed to bind; bind reads its isSelected flag to choose the selected
    // styling.
    var selectedBranch: BranchRestaurant? = null
    // Set by the adapter before bind; the button listeners read these at click time, so a null
    // callback makes the click do nothing.
    internal var onBranchDetailsClick: ((BranchRestaurant) -> Unit)? = null
    internal var onOptionsClick: ((BranchRestaurant) -> Unit)? = null

    init {

        inflate(context, R.layout.cell_address, this)
        // FILL and WRAP pass their own value; a NONE size would become 0.
        val layoutWidth = LayoutSize.FILL
        val layoutHeight = LayoutSize.WRAP
        layoutParams = FrameLayout.LayoutParams(
            if (layoutWidth != LayoutSize.NONE) layoutWidth.value else 0,
            if (layoutHeight != LayoutSize.NONE) layoutHeight.value else 0,
            0
        )

        // Default card look with a 1.5dp border and 8dp corners; bind replaces it with a freshly
        // built drawable on every call.
        this.background = GradientDrawableFactory.createGradient(
            strokeWidth = getSizeInDP(1.5f),
            strokeColor = this.getViewCompatColor(R.color.light_border),
            corner = getSizeInDPAsFloat(8f),
            solidColor = this.compatColor(R.color.lighter_border)
        )

        // A 180dp radius exceeds the button's half size, so GradientDrawable clamps it and the
        // shape comes out fully rounded.
        with(btn_details) {
            background = GradientDrawableFactory.createGradient(
                corner = this@AddressRestaurantCell.getSizeInDPAsFloat(180f),
                solidColor = this@AddressRestaurantCell.compatColor(R.color.lighter_border3)
            )
        }

        with(elmerioIcons) {
            background = GradientDrawableFactory.createGradient(
                strokeWidth = this@AddressRestaurantCell.getSizeInDP(1f),
                strokeColor = this@AddressRestaurantCell.getViewCompatColor(R.color.light_border),
                corner = this@AddressRestaurantCell.getSizeInDPAsFloat(180f),
                solidColor = this@AddressRestaurantCell.compatColor(R.color.white)
            )
        }
    }


    fun bind(data: BranchRestaurant, isWithTime: Boolean) {
        selectedBranch = data
        // Exactly one of the two buttons is visible: details when isWithTime is true, options
        // otherwise.
        btn_details.setHidden(!isWithTime)
        btn_options.setHidden(isWithTime)

        data.name?.let { tv_address_name.text = it }
        // Branch mode shows the preparation time when open, or the closest from–to working hours
        // when not; a null isOpen counts as closed.
        if (isWithTime){
            if (data.isOpen == true) {
                data.preparationTime?.let {
                    tv_address_details.text =
                        context.getString(R.string.preparation_time, it)
                }
                tv_is_open.setTextColor(this.getViewCompatColor(R.color.green))
                tv_is_open.text = context.getString(R.string.open)
            } else {
                data.closestTime?.let {
                    tv_address_details.text = context.getString(
                        R.string.workin_time,
                        it.from.toString(),
                        it.to.toString()
                    )
                }
                tv_is_open.setTextColor(this.getViewCompatColor(R.color.badge_color))
                tv_is_open.text = context.getString(R.string.close)
            }
        }else{
            // Address mode hides the open label and shows the first formatted address line.
            tv_is_open.setHidden(true)
            data.formatted?.addressOne?.let { tv_address_details.text = it }
        }


        // Listeners are set again on each bind, so a recycled cell reports the current item's
        // data, not an earlier one.
        btn_details.setOnClickListener {
            onBranchDetailsClick?.let { cb ->
                cb(data)
            }
        }

        btn_options.setOnClickListener {
            onOptionsClick?.let { cb ->
                cb(data)
            }
        }

        // Selected branches get an outline and icon fill in the automation color
        if (selectedBranch?.isSelected == true) {
            // Both branches build the same shapes; only the card stroke color, the icon fill and
            // the icon glyph differ.
            val backgroundTint = this.getViewCompatColor(R.color.lighter_border)
            val backgroundDrawable = GradientDrawable().apply {
                shape = GradientDrawable.RECTANGLE
                setStroke(this@AddressRestaurantCell.getSizeInDp(1.5f), getAutomateColor())
                cornerRadius = this@AddressRestaurantCell.getSizeInDpAsFloat(8f)
            }
            // A resolved color of 0 skips setColor, so the drawable is left without a fill.
            if (backgroundTint != 0) {
                backgroundDrawable.setColor(ColorStateList.valueOf(backgroundTint))
            }
            this.background = backgroundDrawable

            val iconTint = getAutomateColor()
            val iconDrawable = GradientDrawable().apply {
                shape = GradientDrawable.RECTANGLE
                setStroke(
                    this@AddressRestaurantCell.getSizeInDp(1f),
                    this@AddressRestaurantCell.getViewCompatColor(R.color.light_border)
                )
                cornerRadius = this@AddressRestaurantCell.getSizeInDpAsFloat(180f)
            }
            if (iconTint != 0) {
                iconDrawable.setColor(ColorStateList.valueOf(iconTint))
            }
            elmerioIcons.background = iconDrawable
            // Only selected rows show a glyph; the else branch clears it so recycled cells lose
            // the mark.
            elmerioIcons.text = "\uea9d"
        } else {
            val backgroundTint = this.getViewCompatColor(R.color.lighter_border)
            val backgroundDrawable = GradientDrawable().apply {
                shape = GradientDrawable.RECTANGLE
                setStroke(
                    this@AddressRestaurantCell.getSizeInDp(1.5f),
                    this@AddressRestaurantCell.getViewCompatColor(R.color.light_border)
                )
                cornerRadius = this@AddressRestaurantCell.getSizeInDpAsFloat(8f)
            }
            if (backgroundTint != 0) {
                backgroundDrawable.setColor(ColorStateList.valueOf(backgroundTint))
            }
            this.background = backgroundDrawable

            val iconTint = this.getViewCompatColor(R.color.white)
            val iconDrawable = GradientDrawable().apply {
                shape = GradientDrawable.RECTANGLE
                setStroke(
                    this@AddressRestaurantCell.getSizeInDp(1f),
                    this@AddressRestaurantCell.getViewCompatColor(R.color.light_border)
                )
                cornerRadius = this@AddressRestaurantCell.getSizeInDpAsFloat(180f)
            }
            if (iconTint != 0) {
                iconDrawable.setColor(ColorStateList.valueOf(iconTint))
            }
            elmerioIcons.background = iconDrawable
            elmerioIcons.text = ""
        }

    }

}
