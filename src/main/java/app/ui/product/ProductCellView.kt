/*
 * Builds a rounded white product card from the cell_product_as_list layout and fills it with one
 * product's title, promotion badge, image, price and stock state. The constructor inflates the
 * layout, caches its child views in the fields and styles the add-to-cart button and sold-out
 * label once, choosing their shape from the button type ordinal in the app settings. setData is
 * then called per product to rebind those cached views, reading the badge type ordinal from the
 * same settings to pick which promotion view to show. Clicks on the add-to-cart button reach the
 * owner through the argOnAddToCartClick callback.
 */
package app.ui.product

import android.content.Context
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.auth2.AnalyticsEvents
import app.util.*
import com.google.android.material.imageview.ShapeableImageView
import com.like.LikeButton
import com.elmerio.model.components.Product
import com.elmerio.model.singleton.AppSettingsHolder
import com.elmerio.mokabalalwancom.R
import com.elmerio.widgets.CornerRibbonView
import com.elmerio.widgets.ElmerioTextView
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import me.grantland.widget.AutofitTextView
import java.util.Locale

class ProductCellView(context: Context) : ConstraintLayout(context) {

    lateinit var btnAddToCart: TextView
    lateinit var tvPrice: TextView
    lateinit var tvPreviousPrice: TextView
    lateinit var ivProduct: ShapeableImageView
    lateinit var tvMainTitle: TextView
    lateinit var tvSubTitle: TextView
    lateinit var tvSoldOut: TextView
    lateinit var addToCartContainer: ConstraintLayout
    /**
     * Kept nullable and always reached through safe calls, so binding skips these views when
     * findViewById finds none.
     */
    var tvPromotionTitle: AutofitTextView? = null
    var cornerRibbonView: CornerRibbonView? = null
    var tvBadge: ElmerioTextView? = null

    /**
     * Receives the product id on an add-to-cart click; it is read at click time, so it may be
     * assigned before or after setData.
     */
    internal var argOnAddToCartClick: ((Long) -> Unit)? = null
    internal var argOnBtnLikeClick: ((Long, Boolean) -> Unit)? = null

    init {
        inflate(context, R.layout.cell_product_as_list, this)

        // A NONE size would become 0 for that dimension; with FILL and WRAP fixed here, both
        // dimensions take the LayoutSize values.
        val width = LayoutSize.FILL
        val height = LayoutSize.WRAP
        layoutParams = ConstraintLayout.LayoutParams(
                if (width != LayoutSize.NONE) width.value else 0,
                if (height != LayoutSize.NONE) height.value else 0
        )

        btnAddToCart = findViewById(R.id.btn_add_to_cart)
        tvPrice = findViewById(R.id.tv_price)
        tvPreviousPrice = findViewById(R.id.tv_previous_price)
        ivProduct = findViewById(R.id.iv_product)
        tvMainTitle = findViewById(R.id.tv_main_title)
        tvSubTitle = findViewById(R.id.tv_sub_title)
        tvSoldOut = findViewById(R.id.tv_sold_out)
        addToCartContainer = findViewById(R.id.container_icon_add_to_cart)
        tvPromotionTitle = findViewById(R.id.tv_promotion_title)
        val btnLike = findViewById<LikeButton>(R.id.btn_like)
        cornerRibbonView = findViewById(R.id.corner_ribbon_view)
        tvBadge = findViewById(R.id.tv_badge)

        // One 8dp radius, converted to pixels, is shared by the card background, the image corners
        // and the button shapes so their curves match.
        val cornerRadius = getSizeInDPAsFloat(8f)

        background = GradientDrawableFactory.createGradient(
                corner = cornerRadius,
                solidColor = compatColor(R.color.white)
        )

        // OR-ing adds strike-through while keeping the view's other paint flags, so the old price
        // shows crossed out.
        tvPreviousPrice.paintFlags = tvPreviousPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG

        ivProduct.setRoundedCorners(0f, cornerRadius, 0f, cornerRadius)

        // The branch below may set corner radii on these drawables; they are attached to the views
        // only after it, at the end of init.
        val btnBg = GradientDrawableFactory.createGradient(solidColor = getButtonBackgroundColor())
        val soldOutBg = GradientDrawableFactory.createGradient(solidColor = compatColor(R.color.light_border))

        // branches follow the ordinal of the configured button type
        when (AppSettingsHolder.instance.productCellStyleStyle.buttonType.ordinal) {
            // Ordinal 0 rounds all four button corners, shows the text label and pads the
            // container by 6dp on every side.
            0 -> {
                btnAddToCart.setAutomateTypeface()
                btnAddToCart.text = context.getString(R.string.add_to_cart)
                btnAddToCart.textSize = 13f
                btnBg.cornerRadii = getCornerRadii(cornerRadius, cornerRadius, cornerRadius, cornerRadius)
                soldOutBg.cornerRadii = getCornerRadii(cornerRadius, cornerRadius, cornerRadius, cornerRadius)
                val buttonPadding = getSizeInDP(6f)
                addToCartContainer.setPadding(buttonPadding, buttonPadding, buttonPadding, buttonPadding)
            }
            // Ordinal 1 shows the same label but rounds only the bottom two corners and adds no
            // container padding.
            1 -> {
                btnAddToCart.setAutomateTypeface()
                btnAddToCart.text = context.getString(R.string.add_to_cart)
                btnAddToCart.textSize = 13f
                btnBg.cornerRadii = getCornerRadii(bottomRight = cornerRadius, bottomLeft = cornerRadius)
                soldOutBg.cornerRadii = getCornerRadii(bottomRight = cornerRadius, bottomLeft = cornerRadius)
            }
            // Ordinal 2 sets no label here and switches the button to an icon font from assets
            // with 8dp padding; any other ordinal keeps the layout's default look with no radii
            // set.
            2 -> {
                val buttonPadding = getSizeInDP(8f)
                btnAddToCart.setPadding(buttonPadding, buttonPadding, buttonPadding, buttonPadding)
                val cartFonts = Typeface.createFromAsset(getContext().assets, "fonts/sallaicons.ttf")
                val newTypeface = Typeface.create(cartFonts, Typeface.NORMAL)
                btnAddToCart.typeface = newTypeface
                btnBg.cornerRadii = getCornerRadii(bottomRight = cornerRadius, bottomLeft = cornerRadius)
                soldOutBg.cornerRadii = getCornerRadii(bottomRight = cornerRadius, bottomLeft = cornerRadius)
            }
        }

        btnAddToCart.background = btnBg
        tvSoldOut.background = soldOutBg
    }

    /**
     * A null product returns early and leaves the views showing whatever was bound before.
     */
    internal fun setData(product: Product?) {
        if (product == null) return
        // The listener is attached only when the id is non-null; each click logs the analytics
        // event before forwarding the id.
        product.id?.let { pId ->
            btnAddToCart.setOnClickListener {
                AnalyticsEvents.logAddToCart(product)
                argOnAddToCartClick?.invoke(pId)
            }
        }


        // Title, subtitle and thumbnail are bound for every product; without a promotion its
        // badge views are hidden and its subtitle is treated as missing.
        product.promotion.let {
            val associativeTitle = it?.title

            // Only the presence of a promotion title decides whether any badge is shown.
            if (associativeTitle != null) {
                // branches follow the ordinal of the configured badge type
                when (AppSettingsHolder.instance.productCellStyleStyle.badgeType.ordinal) {
                    // Badge type 0 gives tvBadge a vector background, tinted with the button
                    // colour, behind the title.
                    0 -> {
                        tvBadge?.let { text ->
                            val colorBadge = getButtonBackgroundColor()
                            val upArrow = VectorDrawableCompat.create(context.resources, R.drawable.ic_badge1, context.theme)
                            upArrow!!.setColorFilter(colorBadge, PorterDuff.Mode.SRC_IN)
                            text.background = upArrow
                        }
                        tvBadge?.isHidden(false)
                        tvBadge?.text = associativeTitle
                    }
                    // Badge type 1 uses the promotion title view instead, with a button-coloured
                    // background rounded on two of its four corners.
                    1 -> {
                        tvPromotionTitle?.let {
                            it.setAutomateTypeface()
                            val cellBtnRadius = it.getSizeInDPAsFloat(8f)
                            val btnPromotionBg = GradientDrawableFactory.createGradient(solidColor = getButtonBackgroundColor())
                            btnPromotionBg.cornerRadii = getCornerRadii(cellBtnRadius, 0f, 0f, cellBtnRadius)
                            it.background = btnPromotionBg
                            it.isHidden(false)
                            it.text = associativeTitle
                        }
                    }
                    // Badge type 2 matches type 0 but uses a different vector and pushes tvBadge
                    // down with a 12dp top margin.
                    2 -> {
                        val params = tvBadge?.layoutParams as ConstraintLayout.LayoutParams
                        params.setMargins(0, getSizeInDP(12f), 0, 0)
                        tvBadge?.layoutParams = params
                        tvBadge?.isHidden(false)
                        tvBadge?.let { text ->
                            val colorBadge = getButtonBackgroundColor()
                            val upArrow = VectorDrawableCompat.create(context.resources, R.drawable.ic_badge2, context.theme)
                            upArrow!!.setColorFilter(colorBadge, PorterDuff.Mode.SRC_IN)
                            text.background = upArrow
                        }
                        tvBadge?.text = associativeTitle
                    }
                    // Badge type 3 draws a corner ribbon offset by 40dp, mirrored when the
                    // device's default language is Arabic.
                    3 -> {
                        cornerRibbonView?.isHidden(false)
                        cornerRibbonView?.let { CornerRibbonView.configure(
                                it, associativeTitle,
                                mirrored = Locale.getDefault().language == "ar",
                                ribbonOffset = getSizeInDPAsFloat(40f)
                        ) }
                    }
                }
            } else {
                // Without a title all three badge views are hidden, whatever the badge type; with
                // a title, views of the other types are left as they were.
                tvBadge?.isHidden(true)
                cornerRibbonView?.isHidden(true)
                tvPromotionTitle?.isHidden(true)
            }

            val associativeName = product.name
            // The subtitle comes from the promotion, so a product without a promotion always has
            // its subtitle hidden.
            val subTitle = it?.subTitle
            subTitle?.let { _ ->
                tvSubTitle.text = subTitle
                tvSubTitle.isHidden(false)
            } ?: run { tvSubTitle.isHidden(true) }
            // A null name leaves the previous title text in place.
            associativeName?.let { tvMainTitle.text = it }

            ivProduct.loadImageByGlide(product.thumbnail)
        }

        // A starting price takes precedence over a special price: with startingPrice set and
        // hasSpecialPrice true, only the formatted starting price is shown and the old price is
        // hidden.
        if (product.startingPrice != null) {
            tvPreviousPrice.isHidden(true)
            tvPrice.setTextColor(getAutomateColor())
            tvPrice.text = context.getString(R.string.starting_price, product.startingPrice?.formatWithCheck())
        } else if (product.hasSpecialPrice != null && product.hasSpecialPrice == true) {
            tvPreviousPrice.isHidden(false)
            tvPrice.setTextColor(compatColor(R.color.red))
            tvPrice.text = product.salePrice?.formatWithCheck()
            tvPreviousPrice.text = product.regularPrice?.formatWithCheck()
        } else {
            tvPreviousPrice.isHidden(true)
            tvPrice.setTextColor(getAutomateColor())
            tvPrice.text = product.regularPrice?.formatWithCheck()
        }

        // Either availability flag being true is enough to offer the add-to-cart button.
        if (product.isAvailable == true || product.isAvailableForProductDetails == true) {
            btnAddToCart.visibility = View.VISIBLE
            tvSoldOut.visibility = View.GONE
        } else {
            // INVISIBLE, unlike GONE, keeps the button's space, so the sold-out label takes its
            // place without shifting the layout.
            btnAddToCart.visibility = View.INVISIBLE
            tvSoldOut.visibility = View.VISIBLE
        }
    }
}
