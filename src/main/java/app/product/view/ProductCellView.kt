/*
 * Builds one fixed-height product row from a layout and, in setData, fills it from a Product: cart
 * highlight with a quantity badge, title, promotion subtitle, thumbnail, price styling and a
 * sold-out label. The click listener set in setData reads the sold-out label's visibility at tap
 * time, so the availability step at the end of setData decides whether the callback gets the
 * product or null. The adapter assigns onItemClick before calling setData on each bind.
 */
package app.product.view

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Paint
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat.getColor
import app.util.GradientDrawableFactory
import app.util.LayoutSize
import app.util.getAutomateColor
import app.util.getButtonBackgroundColor
import app.util.getSizeInDP
import app.util.getSizeInDPAsFloat
import app.util.compatColor
import app.util.loadImageByGlideWithListener
import app.util.isHidden
import app.util.setRoundedCorners
import com.google.android.material.imageview.ShapeableImageView
import com.elmerio.model.components.Product
import com.elmerio.mokabalalwancom.R
import com.elmerio.widgets.ElmerioTextView

@SuppressLint("ViewConstructor")
class ProductCellView(context: Context) : ConstraintLayout(context) {
    /**
     * Receives the tapped product, or null when the sold-out label is not GONE.
     */
    internal var onItemClick : ((Product?)->Unit)? = null

    init {
        View.inflate(context, R.layout.cell_restuarant_product, this)
        val width = LayoutSize.FILL
        // The row is 105 dp high, converted to pixels, and its width fills the parent.
        val height = getSizeInDP(105F)
        layoutParams = LayoutParams(width.value, height)
        val curveRadius = getSizeInDPAsFloat(8F)
        findViewById<ShapeableImageView>(R.id.iv_product).setRoundedCorners(curveRadius, curveRadius, curveRadius, curveRadius)

    }

    /**
     * A null product leaves the view unchanged, including the listener and content from an earlier
     * bind.
     */
    internal fun setData(product: Product?){
        if(product != null) {
            findViewById<ConstraintLayout>(R.id.main_view).setOnClickListener {
                // Only a GONE sold-out label passes the product on; any other visibility passes
                // null.
                if (findViewById<ElmerioTextView>(R.id.tv_sold_out).visibility == GONE){
                    onItemClick?.invoke(product)
                } else{
                    onItemClick?.invoke(null)
                }
            }
            val rounds = getSizeInDPAsFloat(8F)
            findViewById<ConstraintLayout>(R.id.main_view).apply {
                // A product in the cart shows the badge with its quantity and gets a white fill
                // with a 1 dp stroke in getAutomateColor. Any other product hides the badge and
                // gets a 1 dp light_border stroke.
                background = if (product.isSelectedInCart) {
                    this@ProductCellView.findViewById<ElmerioTextView>(R.id.tv_badge_count).apply {
                        // A null quantity shows as 1.
                        text = (product.quantityInCart ?: 1).toString()
                        // A 180 dp corner radius on the small badge draws it as a pill or circle.
                        background = GradientDrawableFactory.createGradient(
                            corner = getSizeInDPAsFloat(180f),
                            solidColor = getButtonBackgroundColor()
                        )
                        isHidden(false)
                    }
                    val mainColor = this@ProductCellView.compatColor(R.color.white)
                    GradientDrawableFactory.createGradient(
                        strokeWidth = this@ProductCellView.getSizeInDP(1f),
                        corner = rounds,
                        strokeColor = getAutomateColor(),
                        solidColor = mainColor
                    )

                } else {
                    val mainColor = this@ProductCellView.compatColor(R.color.white)
                    val strokeColor = this@ProductCellView.compatColor(R.color.light_border)
                    this@ProductCellView.findViewById<ElmerioTextView>(R.id.tv_badge_count).isHidden(true)

                    // The stroke drawable starts with a transparent fill, then takes the white
                    // colour as its fill unless that colour resolves to 0.
                    GradientDrawableFactory.createStrokeDrawable(
                        Color.TRANSPARENT,
                        this@ProductCellView.getSizeInDP(1f),
                        strokeColor,
                        rounds
                    ).apply {
                        mainColor.takeIf { newColor -> newColor != 0 }?.let { nonNullColor ->
                            this.setColor(
                                ColorStateList.valueOf(
                                    nonNullColor
                                )
                            )
                        }
                    }
                }
            }

            // Title, subtitle and image are updated for every product; without a promotion the
            // subtitle is hidden.
            product.promotion.let {
                // The subtitle is also hidden when a promotion exists but its subTitle is null.
                it?.subTitle?.let { subTitle ->
                    findViewById<ElmerioTextView>(R.id.tv_sub_title)?.apply {
                        text = subTitle
                        visibility = VISIBLE
                    }
                } ?: findViewById<ElmerioTextView>(R.id.tv_sub_title)?.apply {
                    visibility = GONE
                }
                // A null name leaves the title the recycled cell showed before.
                product.name?.let { name ->
                    findViewById<ElmerioTextView>(R.id.tv_main_title)?.text = name
                }

                findViewById<ShapeableImageView>(R.id.iv_product)?.loadImageByGlideWithListener(
                    product.thumbnail
                )

            }

            // A null hasSpecialPrice counts as false. The sale price is shown in red with the
            // regular price struck through; otherwise only the regular price is shown, in
            // getAutomateColor.
            if (product.hasSpecialPrice == true) {
                findViewById<ElmerioTextView>(R.id.tv_previous_price).apply {
                    paintFlags =
                        paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                    isHidden(false)
                }
                findViewById<ElmerioTextView>(R.id.tv_price)
                    .setTextColor(getColor(context, R.color.red))
                findViewById<ElmerioTextView>(R.id.tv_price)
                    .text = product.salePrice?.formatWithCheck()
                findViewById<ElmerioTextView>(R.id.tv_previous_price)
                    .text = product.regularPrice?.formatWithCheck()
            } else {
                findViewById<ElmerioTextView>(R.id.tv_previous_price)
                    .isHidden(true)
                findViewById<ElmerioTextView>(R.id.tv_price).apply {
                    setTextColor(getAutomateColor())
                    text = product.regularPrice?.formatWithCheck()
                }
            }

            // The row counts as available when either flag is true. When both are null or false,
            // the sold-out label is shown, and taps then pass null.
            if (product.isAvailable == true || product.isAvailableForProductDetails == true)
                findViewById<ElmerioTextView>(R.id.tv_sold_out).isHidden(true)
            else
                findViewById<ElmerioTextView>(R.id.tv_sold_out).isHidden(false)
        }
    }
}
