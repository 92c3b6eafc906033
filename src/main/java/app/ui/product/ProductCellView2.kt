/*
 * Builds one product card in code and binds a product to it. The constructor inflates a layout
 * picked by the app-wide cell style, sizes the card and styles its add-to-cart and sold-out
 * backgrounds. It must run before setData, which fills the titles, promotion badge, prices and
 * stock state. Like and add-to-cart taps go back to the host only through the two callback fields,
 * each called with the product id.
 */
package app.ui.product

import android.content.Context
import android.graphics.Paint
import android.graphics.PorterDuff
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import app.util.GradientDrawableFactory
import app.util.LayoutSize
import app.util.getCornerRadii
import app.util.getAutomateColor
import app.util.getButtonBackgroundColor
import app.util.getSizeInDP
import app.util.getSizeInDPAsFloat
import app.util.compatColor
import app.util.isGuestMode
import app.util.loadImageByGlideWithListener
import app.util.setAutomateTypeface
import app.util.isHidden
import app.util.setRoundedCorners
import app.auth2.AnalyticsEvents
import com.google.android.material.imageview.ShapeableImageView
import com.like.LikeButton
import com.elmerio.model.appArchitecture.ComponentsStyle
import com.elmerio.model.components.Product
import com.elmerio.model.singleton.AppSettingsHolder
import com.elmerio.mokabalalwancom.R
import com.elmerio.widgets.CornerRibbonView
import com.elmerio.widgets.ElmerioTextView
import com.like.OnLikeListener
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import me.grantland.widget.AutofitTextView
import java.util.Locale

/**
 * A card whose look is fixed at construction from AppSettingsHolder, so a style change only shows
 * on cards built after it.
 */
class ProductCellView2(context: Context, isFullWidth: Boolean) : ConstraintLayout(context) {

    private lateinit var ivProduct: ShapeableImageView
    private lateinit var tvMainTitle: TextView
    private lateinit var tvSubTitle: TextView
    private lateinit var tvPrice: TextView
    private lateinit var tvPreviousPrice: TextView
    private lateinit var btnAddToCart: TextView
    private lateinit var tvSoldOut: TextView
    private lateinit var addToCartContainer: ConstraintLayout
    /**
     * The four nullable views are read with safe calls, so missing ones are skipped instead of
     * failing.
     */
    private var tvPromotionTitle: AutofitTextView? = null
    private var btnLike: LikeButton? = null

    private var cornerRibbonView : CornerRibbonView? = null
    private var tvBadge: ElmerioTextView? = null

    /**
     * Called after a like toggle with the product id and the new liked state.
     */
    internal var argOnBtnLikeClick: ((productId: Long, status: Boolean) -> Unit)? = null
    /**
     * Called after the add-to-cart analytics event with the product id.
     */
    internal var argOnAddToCartClick: ((productId: Long) -> Unit)? = null

    init {
        // Only the corner button type uses cell_product; every other type uses cell_product_old.
        when(AppSettingsHolder.instance.productCellStyleStyle.buttonType){
            ComponentsStyle.ProductCellButtonType.corner -> inflate(context,R.layout.cell_product,this)
            else -> inflate(context,R.layout.cell_product_old,this)
        }

        // A large image moves the guideline to 67% and uses the long cell height; any other size
        // keeps the layout's guideline and uses the short height.
        val res = if (AppSettingsHolder.instance.productCellStyleStyle.imageSize == ComponentsStyle.ProductCellImageSize.large){
            findViewById<Guideline>(R.id.vertical_guide_line).apply {
                val params = layoutParams as LayoutParams
                params.guidePercent = 0.67f
                layoutParams = params
            }
            R.dimen.long_height_product_cell
        }else{
            R.dimen.short_height_product_cell
        }

        val width = if (isFullWidth) LayoutSize.NONE else LayoutSize.FILL
        val widthValue = resources.getDimension(R.dimen.width_slider_cell).toInt()
        val heightValue = resources.getDimension(res).toInt()
        // NONE falls back to the fixed slider cell width
        layoutParams = LayoutParams(if (width != LayoutSize.NONE) width.value else widthValue, heightValue)

        btnAddToCart = findViewById(R.id.btn_add_to_cart)
        tvPrice = findViewById(R.id.tv_price)
        tvPreviousPrice = findViewById(R.id.tv_previous_price)
        ivProduct = findViewById(R.id.iv_product)
        tvMainTitle = findViewById(R.id.tv_main_title)
        tvSubTitle = findViewById(R.id.tv_sub_title)
        tvSoldOut = findViewById(R.id.tv_sold_out)
        addToCartContainer = findViewById(R.id.container_icon_add_to_cart)
        tvPromotionTitle = findViewById(R.id.tv_promotion_title)
        btnLike = findViewById(R.id.btn_like)
        cornerRibbonView = findViewById(R.id.corner_ribbon_view)
        tvBadge = findViewById(R.id.tv_badge)

        val cornerRadius = getSizeInDPAsFloat(8f)

        // White background with 8dp rounded corners, the same radius used for the image and
        // buttons below.
        background = GradientDrawableFactory.createGradient(solidColor = compatColor(R.color.white),corner = cornerRadius)

        tvPreviousPrice.apply {
            // ORs in the strike-through flag so the old price is crossed out while the paint's
            // other flags are kept.
            paintFlags = paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        }

        ivProduct.setRoundedCorners(cornerRadius,cornerRadius,0f,0f)

        // The like button is only un-hidden here; when the setting is off it keeps whatever
        // visibility the layout gives it.
        if (AppSettingsHolder.instance.productCellStyleStyle.showFavoriteButton){
            btnLike?.isHidden(false)
        }


        val buttonBackground = GradientDrawableFactory.createGradient(solidColor = getButtonBackgroundColor())
        val soldOutBackground = GradientDrawableFactory.createGradient(solidColor = compatColor(R.color.lighter_border3))

        // The add-to-cart and sold-out backgrounds get the same radii, so swapping one for the
        // other keeps the shape: fit rounds all four corners, wide the bottom two, corner the
        // top-right and bottom-left, and other types none.
        when(AppSettingsHolder.instance.productCellStyleStyle.buttonType){
            ComponentsStyle.ProductCellButtonType.fit -> {
                buttonBackground.setCornerRadii(getCornerRadii(cornerRadius,cornerRadius,cornerRadius,cornerRadius))
                soldOutBackground.setCornerRadii(getCornerRadii(cornerRadius,cornerRadius,cornerRadius,cornerRadius))
                val space = getSizeInDP(6f)
                // Fit adds 6dp padding on the left, right and bottom, none on top.
                addToCartContainer.setPadding(space, 0,space,space)
            }
            ComponentsStyle.ProductCellButtonType.wide -> {
                buttonBackground.setCornerRadii(getCornerRadii(bottomRight = cornerRadius, bottomLeft = cornerRadius))
                soldOutBackground.setCornerRadii(getCornerRadii(bottomRight = cornerRadius, bottomLeft = cornerRadius))
            }
            ComponentsStyle.ProductCellButtonType.corner -> {
                buttonBackground.setCornerRadii(getCornerRadii(topRight = cornerRadius, bottomLeft = cornerRadius))
                soldOutBackground.setCornerRadii(getCornerRadii(topRight = cornerRadius, bottomLeft = cornerRadius))
            }
            else -> {

            }
        }

        btnAddToCart.background = buttonBackground
        tvSoldOut.background = soldOutBackground
    }

    internal fun setData(model: Product?){
        // A null product returns at once and leaves the card as it was.
        model ?: return
        val id = model.id?.toLong()

        // With no id, no listener is set in this call, so listeners from an earlier setData call
        // stay attached.
        if (id != null) {
            btnLike?.setLiked(model.favorite?.status ?: false)

            btnLike?.setOnLikeListener(object : OnLikeListener {
                // unliked
                override fun unLiked(likeButton: LikeButton) {
                    model.favorite?.status = false
                    argOnBtnLikeClick?.invoke(id,false)
                }

                // liked
                override fun liked(likeButton: LikeButton) {
                    // The callback gets true before guest mode is checked; in guest mode the
                    // status and the button are then reset to unliked.
                    argOnBtnLikeClick?.invoke(id,true)
                    model.favorite?.status = true
                    if (context.isGuestMode()) {
                        model.favorite?.status = false
                        btnLike?.setLiked(false)
                    }
                }
            })

            btnAddToCart.setOnClickListener {
                // The analytics event is logged before the host callback runs.
                AnalyticsEvents.logAddToCart(model)
                argOnAddToCartClick?.invoke(id)
            }
        }

        // Badge, subtitle, main title and thumbnail are bound for every product; without a
        // promotion its badges and subtitle are hidden.
        model.promotion.let { promotion ->

            val promoTitle = promotion?.title
            // A promotion title shows one badge kind chosen by the badge type; without a title all
            // three badge views are hidden.
            if (promoTitle != null) {
                when (AppSettingsHolder.instance.productCellStyleStyle.badgeType) {
                    ComponentsStyle.ProductCellBadgeType.star -> {
                        tvBadge?.background = VectorDrawableCompat.create(
                            context.resources,
                            R.drawable.ic_badge1,
                            context.theme
                        )!!.apply { setColorFilter(getButtonBackgroundColor(), PorterDuff.Mode.SRC_IN) }

                        tvBadge?.isHidden(false)
                        tvBadge?.text = promoTitle
                    }
                    ComponentsStyle.ProductCellBadgeType.corner -> {
                        // The corner badge gets a 12dp top margin, with the other margins set to
                        // zero.
                        val params = tvBadge?.layoutParams as LayoutParams
                        val space = getSizeInDP(12f)
                        params.setMargins(0,space,0,0)
                        tvBadge?.layoutParams = params

                        tvBadge?.background = VectorDrawableCompat.create(
                            context.resources,
                            R.drawable.ic_badge2,
                            context.theme
                        )!!.apply { setColorFilter(getButtonBackgroundColor(), PorterDuff.Mode.SRC_IN) }

                        tvBadge?.isHidden(false)
                        tvBadge?.text = promoTitle

                    }
                    ComponentsStyle.ProductCellBadgeType.label -> {
                        tvPromotionTitle?.let { tvPromotionTitle ->
                            tvPromotionTitle.setAutomateTypeface()
                            val backgroundDrawable = GradientDrawableFactory.createGradient(solidColor = getButtonBackgroundColor())
                            val space = tvPromotionTitle.getSizeInDPAsFloat(8f)
                            // The label's background is in the button colour, with the 8dp radius
                            // on two of its four corners.
                            backgroundDrawable.setCornerRadii(getCornerRadii(0f, space, space, 0f))
                            tvPromotionTitle.background = backgroundDrawable
                            tvPromotionTitle.isHidden(false)
                            tvPromotionTitle.text = promoTitle
                        }
                    }
                    ComponentsStyle.ProductCellBadgeType.ribbon -> {
                        cornerRibbonView?.isHidden(false)
                        // The ribbon is configured right-to-left when the default locale's
                        // language is Arabic ("ar").
                        cornerRibbonView?.let { CornerRibbonView.configure(it, promoTitle, Locale.getDefault().language == "ar") }
                    }
                }

            } else {
                tvBadge?.isHidden(true)
                cornerRibbonView?.isHidden(true)
                tvPromotionTitle?.isHidden(true)
            }

            val title = model.name
            // The subtitle comes only from the promotion, not the product, and is hidden when
            // there is none.
            promotion?.subTitle?.let { promoSubTitle->
                tvSubTitle.text = promoSubTitle
                tvSubTitle.isHidden(false)
            }?: run {
                tvSubTitle.isHidden(true)
            }

            // A null name leaves the title text from the previous binding.
            title?.let { tvMainTitle.text = it }

            ivProduct.loadImageByGlideWithListener(model.thumbnail)
        }

        // A starting price wins over the sale and regular prices and is shown through the
        // starting_price string in the theme colour.
        if (model.startingPrice != null) {
            tvPreviousPrice.isHidden(true)
            tvPrice.setTextColor(getAutomateColor())
            tvPrice.text = context.getString(R.string.starting_price,model.startingPrice?.formatWithCheck())
        } else if (model.hasSpecialPrice == true) {
            tvPreviousPrice.isHidden(false)
            tvPrice.setTextColor(compatColor(R.color.red))
            tvPrice.text = model.salePrice?.formatWithCheck()
            tvPreviousPrice.text = model.regularPrice?.formatWithCheck()
        } else {
            tvPreviousPrice.isHidden(true)
            tvPrice.setTextColor(getAutomateColor())
            tvPrice.text = model.regularPrice?.formatWithCheck()
        }


        // Either availability flag counts as in stock, and a null flag counts as unavailable.
        if (model.isAvailable == true || model.isAvailableForProductDetails == true){
            btnAddToCart.visibility = VISIBLE
            tvSoldOut.visibility = GONE
        }else{
            // INVISIBLE rather than GONE keeps the button's space, so the sold-out label can take
            // its place without shifting the layout.
            btnAddToCart.visibility = INVISIBLE
            tvSoldOut.visibility = VISIBLE
        }
    }


}
