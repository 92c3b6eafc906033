/*
 * Shows one special offer as a white rounded card. The card stacks a titled ribbon header above a
 * horizontally scrolling product list, both inside an inner vertical container. setData writes the
 * offer message into the header. When the offer has no products it hides the inner container;
 * otherwise it refills the product list handed to the adapter and calls notifyDataSetChanged. The
 * click callbacks reach the adapter only inside setData, so assign them before the call that loads
 * products.
 */
package app.specialoffer.ui

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.productdetails.adapters.ProductAdapter
import app.specialoffer.ui.ribbon.TitledRibbonLayout
import app.ui.widget.LoadingContainer
import app.util.GradientDrawableFactory
import app.util.LayoutParamsFactory
import app.util.LayoutSize
import app.util.getSizeInDP
import app.util.getSizeInDPAsFloat
import com.elmerio.model.components.Product
import com.elmerio.model.components.SpecialOffer
import com.elmerio.mokabalalwancom.R
import ui.decoration.SpacingDecoration

class ProductOfferView @JvmOverloads constructor(
    context: Context
) : LoadingContainer<LinearLayout>(context, LinearLayout(context)) {
    /**
     * Copied into the adapter only when setData receives products, so a value set afterwards takes
     * effect on the next such call.
     */
    internal var argOnProductClick: ((Product) -> Unit)? = null
    internal var argOnAddToCartClick: ((Long) -> Unit)? = null

    private val products: ArrayList<Product> = ArrayList()
    /**
     * Declared before recyclerView so it already exists when that initializer reads it. Stable ids
     * are switched on here, before the adapter gains any observers, because RecyclerView throws if
     * they are switched on later.
     */
    private val adapter: ProductAdapter = ProductAdapter(products).apply {
        setHasStableIds(true)
    }
    private val recyclerView: RecyclerView = RecyclerView(context).apply {
        setHasFixedSize(true)
        // Keeps up to 20 off-screen item views bound instead of recycling them.
        setItemViewCacheSize(20)
        adapter = this@ProductOfferView.adapter

        val padding = getSizeInDP(4f)
        val horizontalPadding = getSizeInDP(8f)

        setPadding(horizontalPadding, 0, horizontalPadding, 0)

        addItemDecoration(
            SpacingDecoration(intArrayOf(
                padding,
                padding,
                padding,
                padding
            ))
        )

        layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        layoutParams = LayoutParamsFactory.createLinearParams(
            LayoutSize.FILL,
            LayoutSize.WRAP
        )
    }
    private val offerBanner: TitledRibbonLayout = TitledRibbonLayout(context).apply {
        layoutParams = LayoutParamsFactory.createLinearParams(
            LayoutSize.FILL,
            LayoutSize.WRAP
        )
    }

    init {
        // The banner is added before the list so it sits on top. The !! throws if the base class
        // left subContainer null.
        subContainer!!.orientation = LinearLayout.VERTICAL
        subContainer.addView(offerBanner)
        subContainer.addView(recyclerView)
        addView(subContainer)
        setPadding(0, 0, 0, getSizeInDP(8f))
        layoutParams = LayoutParamsFactory.createLinearParams(LayoutSize.FILL, LayoutSize.WRAP)
        // Elevation is in raw pixels, unlike the dp-converted padding and corner radius.
        elevation = 8f
        background = GradientDrawableFactory.createGradient(
            corner = getSizeInDPAsFloat(8f),
            solidColor = ContextCompat.getColor(context, R.color.white)
        )
    }

    internal fun setData(specialOffer: SpecialOffer?) {
        // A null offer leaves the card as it was, and a null message keeps the previous title.
        specialOffer?.apply {
            message?.let {
                offerBanner.tvOfferTitle.text = it
            }

            // With no products the whole banner and list are hidden. A later call with products
            // shows them again.
            if (get?.products.isNullOrEmpty()) {
                subContainer?.visibility = View.GONE
            } else {
                subContainer?.visibility = View.VISIBLE
                adapter.onProductClick = argOnProductClick
                adapter.onAddToCartClick = argOnAddToCartClick
                products.clear()
                products.addAll(get?.products ?: ArrayList())
                adapter.notifyDataSetChanged()
            }
        }
    }
}
