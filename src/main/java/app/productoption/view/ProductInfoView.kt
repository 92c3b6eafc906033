/*
 * Header of the product-option sheet, showing image, name, price and a quantity stepper. bindData
 * fills it either from full product details, where the count starts at 1, or from an existing cart
 * item, where the count starts at its cart quantity. In both cases minus stops at 1, plus stops at
 * the per-user limit with a danger toast, and each accepted change reports the new count through
 * onChangeQuantity. The current count is kept only as the tv_count text, which each click parses
 * back into an Int.
 */
package app.productoption.view

import android.content.Context
import android.graphics.Paint
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import g.injection.ToastStyle
import app.util.GradientDrawableFactory
import app.util.LayoutSize
import app.util.getAutomateColor
import app.util.getSizeInDPAsFloat
import app.util.loadImageByGlide
import app.util.isHidden
import app.util.setRoundedCorners
import app.util.showCustomToast
import com.google.android.material.imageview.ShapeableImageView
import com.elmerio.model.CartModel
import com.elmerio.model.components.ProductDetails
import com.elmerio.mokabalalwancom.R
import com.elmerio.widgets.ElmerioTextView

class ProductInfoView(context: Context) : ConstraintLayout(context) {

    /**
     * Receives the new count after each accepted minus or plus click; it is not called for the
     * starting value set during binding.
     */
    internal var onChangeQuantity: ((Int) -> Unit)? = null

    /**
     * Per-user limit stored from a cart item and read by QuantityClickListener at click time: null
     * gives a cap of 99 and 0 gives no cap. The product-details path never sets it, because its
     * click handlers capture the limit directly.
     */
    private var cartMaxItems: Int? = null

    init {
        // Inflates the layout into this view, so the findViewById calls below search its own
        // children.
        inflate(context, R.layout.view_info_product_option, this)
        layoutParams = LinearLayout.LayoutParams(
            LayoutSize.FILL.value,
            LayoutSize.WRAP.value
        )
        // ORs in strike-through, so the old price stays crossed out while its other paint flags
        // are kept.
        findViewById<ElmerioTextView>(R.id.tv_previous_price).paintFlags =
            findViewById<ElmerioTextView>(R.id.tv_previous_price).paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        context.let {
            // 8dp converted to a float size; one radius is used for the image corners and for the
            // stepper background.
            val radii = this.getSizeInDPAsFloat(8F)
            findViewById<ShapeableImageView>(R.id.iv_product).setRoundedCorners(
                topLeft = radii,
                topRight = radii,
                bottomLeft = radii,
                bottomRight = radii
            )
            findViewById<View>(R.id.quantity_view).apply {
                background = GradientDrawableFactory.createGradient(
                    corner = radii,
                    solidColor = ContextCompat.getColor(context, R.color.lighter_border)
                )
            }
        }
    }

    /**
     * Binds whichever of the two sources is non-null.
     */
    fun bindData(productDetails: ProductDetails?, cartProduct: CartModel.CartProduct?) {
        // If both are non-null, product details bind first and the cart item then overwrites the
        // shared fields and, when its stepper is wired, the click listeners.
        productDetails?.apply {
            setDataFromProductDetails(this)
        }
        cartProduct?.apply {
            setDataFromCart(this)
        }
    }

    private fun setDataFromCart(productDetails: CartModel.CartProduct) {
        findViewById<ShapeableImageView>(R.id.iv_product)
            .loadImageByGlide(productDetails.image)
        findViewById<android.widget.TextView>(R.id.tv_product_name).text =
            productDetails.name

        // With a special price, the sale price shows in red above the struck-through regular
        // price; otherwise only the regular price shows, in the automatic color.
        val price = if (productDetails.hasSpecialPrice == true) {
            findViewById<android.widget.TextView>(R.id.tv_previous_price).isHidden(false)
            findViewById<ElmerioTextView>(R.id.tv_product_price)
                .setTextColor(ContextCompat.getColor(context, R.color.red))
            findViewById<android.widget.TextView>(R.id.tv_previous_price).text =
                productDetails.regularPrice?.formatWithCheck()
            productDetails.salePrice
        } else {
            findViewById<ElmerioTextView>(R.id.tv_product_price).setTextColor(getAutomateColor())
            findViewById<android.widget.TextView>(R.id.tv_previous_price).isHidden(true)
            productDetails.regularPrice
        }
        // A null price leaves the price text empty.
        findViewById<android.widget.TextView>(R.id.tv_product_price).text = price?.formatWithCheck()

        // hideQuantity must be exactly false; null or true, or a limit of exactly 1, leaves
        // tv_count and both buttons as they are.
        if (productDetails.hideQuantity == false &&
            productDetails.maxItemsPerUser != 1
        ) {
            findViewById<android.widget.TextView>(R.id.tv_count).text    =
                productDetails.quantity.toString()

            // Increments here stop at the per-user limit (99 when none is set; 0 means no limit).
            cartMaxItems = productDetails.maxItemsPerUser
            // Flag 0 makes the minus button decrement and flag 1 makes the plus button increment.
            findViewById<ImageView>(R.id.btn_sub).setOnClickListener(QuantityClickListener(0,this))
            findViewById<ImageView>(R.id.btn_add).setOnClickListener(QuantityClickListener(1,this))
        }
    }

    private fun setDataFromProductDetails(productDetails: ProductDetails) {
        // Without a first image the placeholder drawable is loaded instead.
        if (productDetails.images?.firstOrNull() != null) {
            val imageUrl = productDetails.images?.firstOrNull()?.url
            findViewById<ShapeableImageView>(R.id.iv_product).loadImageByGlide(imageUrl)
        } else {
            // use default placeholder
            findViewById<ShapeableImageView>(R.id.iv_product)
                .loadImageByGlide(null, R.drawable.placeholder)
        }
        productDetails.images?.firstOrNull()?.let {
            findViewById<ShapeableImageView>(R.id.iv_product).loadImageByGlide(it.url)
        }

        findViewById<android.widget.TextView>(R.id.tv_product_name).text =
            productDetails.name

        val price = if (productDetails.hasSpecialPrice == true) {
            findViewById<android.widget.TextView>(R.id.tv_previous_price).isHidden(false)
            findViewById<ElmerioTextView>(R.id.tv_product_price)
                .setTextColor(ContextCompat.getColor(context, R.color.red))
            findViewById<android.widget.TextView>(R.id.tv_previous_price).text =
                productDetails.regularPrice?.formatWithCheck()
            productDetails.salePrice
        } else {
            findViewById<android.widget.TextView>(R.id.tv_previous_price).isHidden(true)
            findViewById<ElmerioTextView>(R.id.tv_product_price).setTextColor(getAutomateColor())
            productDetails.regularPrice
        }
        findViewById<android.widget.TextView>(R.id.tv_product_price).text = price?.formatWithCheck()

        // Only a limit of exactly 1 hides the whole quantity row; any other value, including null
        // and 0, shows the stepper starting at 1.
        if (productDetails.maxItemsPerUser != null
            && productDetails.maxItemsPerUser == 1
        ) {
            findViewById<ConstraintLayout>(R.id.container_quantity).isHidden(true)
        } else {
            findViewById<android.widget.TextView>(R.id.tv_count).text    = "1"
            findViewById<ImageView>(R.id.btn_sub).setOnClickListener {
                // tv_count only ever holds integers set in this branch, so toInt parses the
                // displayed count.
                val count = findViewById<android.widget.TextView>(R.id.tv_count).text.toString().toInt()
                // At a count of 1 the click does nothing: the count stays and no callback fires.
                if (count > 1) {
                    findViewById<android.widget.TextView>(R.id.tv_count).text =
                        (findViewById<android.widget.TextView>(R.id.tv_count).text.toString().toInt() - 1).toString()
                    onChangeQuantity?.let {
                        it(findViewById<android.widget.TextView>(R.id.tv_count).text.toString().toInt())
                    }
                }
            }

            findViewById<ImageView>(R.id.btn_add).setOnClickListener {

                // Example: with maxItemsPerUser 3, a click at count 3 is refused with a toast;
                // with null the cap is 99, so the click at 99 is refused; with 0 the check is
                // skipped and the count keeps growing.
                val tvCountValue =
                    findViewById<android.widget.TextView>(R.id.tv_count).text.toString().toInt()

                // Block increments at the per-user limit (99 when none is set; 0 means no limit)
                if ((tvCountValue >= (productDetails.maxItemsPerUser ?: 99)) &&
                    productDetails.maxItemsPerUser != 0
                ) {
                    context.showCustomToast(
                        context.getString(R.string.you_cant_increase_quantity),
                        ToastStyle.ToastType.DANGER
                    )
                    // Leaves only the click lambda, so the count and the callback stay unchanged.
                    return@setOnClickListener
                }

                findViewById<android.widget.TextView>(R.id.tv_count).text =
                    (findViewById<android.widget.TextView>(R.id.tv_count).text.toString().toInt() + 1).toString()
                // The callback receives the value just written, so callers see the same count as
                // the screen.
                onChangeQuantity?.let {
                    it(findViewById<android.widget.TextView>(R.id.tv_count).text.toString().toInt())
                }
            }
        }
    }

    /**
     * flag 0 decrements down to 1, flag 1 increments up to the per-user limit; any other value throws when
     * clicked.
     */
    class QuantityClickListener(private val flag:Int,private val owner: ProductInfoView) : OnClickListener{
        /**
         * Reads and writes the owner's tv_count at click time, so each click acts on the current
         * displayed value.
         */
        override fun onClick(v: View?) {
            when(flag){
                0->{
                    // Decrements only from 2 upward, so the count never goes below 1.
                    if (owner.findViewById<android.widget.TextView>(R.id.tv_count).text.toString().toInt() > 1) {
                        owner.findViewById<android.widget.TextView>(R.id.tv_count).text =
                            (owner.findViewById<android.widget.TextView>(R.id.tv_count).text.toString().toInt() - 1).toString()
                        owner.onChangeQuantity?.let {
                            it(owner.findViewById<android.widget.TextView>(R.id.tv_count).text.toString().toInt())
                        }
                    }
                }
                1->{
                    // The limit last stored by setDataFromCart; it stays null if only product
                    // details were bound.
                    val max = owner.cartMaxItems
                    // Example: a max of 5 with count 5 is refused; a null max uses 99; a max of 0
                    // skips the check, so the count has no cap.
                    if (max != 0 &&
                        owner.findViewById<android.widget.TextView>(R.id.tv_count).text.toString().toInt() >= (max ?: 99)
                    ) {
                        owner.context.showCustomToast(
                            owner.context.getString(R.string.you_cant_increase_quantity),
                            ToastStyle.ToastType.DANGER
                        )
                        // Leaves onClick before the count changes, so no callback follows a
                        // refused click.
                        return
                    }
                    owner.findViewById<android.widget.TextView>(R.id.tv_count).text =
                        (owner.findViewById<android.widget.TextView>(R.id.tv_count).text.toString().toInt() + 1).toString()
                    owner.onChangeQuantity?.let {
                        it(owner.findViewById<android.widget.TextView>(R.id.tv_count).text.toString().toInt())
                    }
                }
                else->{
                    throw NullPointerException()
                }
            }

        }
    }
}
