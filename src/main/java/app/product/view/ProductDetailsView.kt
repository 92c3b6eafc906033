/*
 * Shows a product's detail header: a paged image and video slider with an indicator, the name, the
 * price with an optional struck-through previous price, and an HTML description in a WebView. init
 * inflates the layout, sizes the slider from the screen and device type, and attaches the adapter.
 * setData then fills everything from a ProductDetails and does nothing on null. A tap on a slider
 * entry either opens its video URL externally or starts the zoom activity with the image URLs
 * only, and show-more passes the full description to onShowMoreDescription.
 */
package app.product.view

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.view.View
import android.webkit.WebView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat.getColor
import androidx.recyclerview.widget.RecyclerView
import app.productdetails.adapters.ImageSliderAdapter
import app.util.GradientDrawableFactory
import app.util.LayoutParamsFactory
import app.util.LayoutSize
import app.util.getActivity
import app.util.getAutomateColor
import app.util.getSizeInDP
import app.util.getSizeInDPAsFloat
import app.util.isTablet
import app.util.loadPageWithCustomCSS
import app.util.openExternalUrl
import app.util.setAutomateTypeface
import app.util.isHidden
import com.elmerio.controller.activities.imageSliderZoom.ImageSliderZoomActivity
import com.elmerio.model.appArchitecture.ComponentsStyle
import com.elmerio.model.components.ProductDetails
import com.elmerio.model.singleton.AppSettingsHolder
import com.elmerio.mokabalalwancom.R
import com.elmerio.view.indefinitePagerIndicator.PagerIndicator
import com.elmerio.widgets.ElmerioTextView
import androidx.recyclerview.widget.PagerSnapHelper

@SuppressLint("ViewConstructor")
class ProductDetailsView(context: Context) : ConstraintLayout(context) {
    /**
     * The view owns this adapter and attaches it to the slider in init; each setData replaces its
     * images and click handler.
     */
    val imageAdapter = ImageSliderAdapter()

    companion object {
        const val DEFAULT_INDEX = 0
    }
    /**
     * Called with the full description text when show-more is tapped.
     */
    internal var onShowMoreDescription : ((String)->Unit)? = null

    private fun setDataFromProductDetails(details : ProductDetails) {
        imageAdapter.onImageClick = { position, videoUrl, type ->
            if (!videoUrl.isNullOrEmpty()) {
                // An entry with a non-empty video URL opens externally instead of zooming.
                context.openExternalUrl(videoUrl)
            } else if(!details.images.orEmpty().isNullOrEmpty()){
                // The position passed is the adapter index over all entries, so it is wrapped and
                // counted over image entries only, as the list drops video entries; an image
                // with no URL becomes an empty string rather than being dropped.
                val listImages = details.images?.mapNotNull { if(it.type == ProductDetails.ImageType.image) it.url?:"" else null } as ArrayList<String>
                val allEntries = details.images.orEmpty()
                // This branch runs only with a non-empty list, so the modulo never divides by
                // zero. Example: entries [image, video, image] with position 5 wrap to 2. One
                // image comes before index 2, so zoom opens at index 1 of a two-URL list.
                val wrappedPosition = position % allEntries.size
                val imagePosition = allEntries.take(wrappedPosition).count { it.type == ProductDetails.ImageType.image }
                val intent = Intent(context, ImageSliderZoomActivity::class.java)
                intent.putExtra("position", imagePosition)
                intent.putExtra("images", listImages)
                context.startActivity(intent)
            }
        }

        imageAdapter.setImages(details.images ?: arrayListOf())
        // indicator bar
        if(details.images?.count()?: 0 > 1)
            findViewById<PagerIndicator>(R.id.pager_indicator)?.updateIndicators(findViewById(R.id.rv_images_product), details.images?.count()?: 0)

        findViewById<ElmerioTextView>(R.id.tv_product_name).text = (details.name)
        (if (details.hasSpecialPrice == true) {
            findViewById<ElmerioTextView>(R.id.tv_previous_price).isHidden(false)
            findViewById<ElmerioTextView>(R.id.tv_product_price).setTextColor(
                getColor(
                    context,
                    R.color.red
                )
            )
            findViewById<ElmerioTextView>(R.id.tv_previous_price).text = details.regularPrice?.formatWithCheck()
            details.salePrice
        } else {
            findViewById<ElmerioTextView>(R.id.tv_previous_price).isHidden(true)
            findViewById<ElmerioTextView>(R.id.tv_product_price).setTextColor(getAutomateColor())
            details.regularPrice
        }).also { price -> findViewById<ElmerioTextView>(R.id.tv_product_price).text = price?.formatWithCheck() }

        // With a null description, none of the description views are touched.
        details.description?.let { description ->
            findViewById<ElmerioTextView>(R.id.tv_show_more).setOnClickListener {
                onShowMoreDescription?.invoke(description)
            }
            // The length counts the raw string's characters, markup included. Over 300 shows
            // show-more and the shadow and caps the WebView at 150 dp; otherwise the WebView wraps
            // its content.
            if (description.length > 300) {
                findViewById<ElmerioTextView>(R.id.tv_show_more).isHidden(false)
                findViewById<ElmerioTextView>(R.id.tv_show_more).setAutomateTypeface()

                findViewById<View>(R.id.shadow_view).isHidden(false)
                findViewById<WebView>(R.id.web_view).apply {
                    layoutParams = LayoutParams(
                        LayoutSize.FILL.value,
                        this@ProductDetailsView.getSizeInDP(150F)
                    )
                }
                findViewById<ElmerioTextView>(R.id.tv_show_more).background =
                    GradientDrawableFactory.createGradient(
                        corner = getSizeInDPAsFloat(32F),
                        solidColor = getAutomateColor()
                    )
            } else {
                findViewById<WebView>(R.id.web_view).apply {
                    layoutParams = LayoutParams(
                        LayoutSize.FILL.value,
                        LayoutSize.WRAP.value
                    )
                }
            }
            // An empty description hides the whole container, after the height rules above have
            // already run.
            if (description.isNotEmpty()) {
                findViewById<ConstraintLayout>(R.id.web_view_container).isHidden(false)
                findViewById<WebView>(R.id.web_view).apply {
                    loadPageWithCustomCSS(description)
                }
            } else {
                findViewById<ConstraintLayout>(R.id.web_view_container).isHidden(true)
            }
        }
    }

    init {
        View.inflate(context, R.layout.cell_resturant_product_info, this)
        layoutParams = LayoutParamsFactory.createConstraintParams(LayoutSize.FILL, LayoutSize.WRAP)
        findViewById<ElmerioTextView>(R.id.tv_previous_price).apply {
            paintFlags = paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        }

        findViewById<RecyclerView>(R.id.rv_images_product).apply {
            adapter = imageAdapter
            setHasFixedSize(true)
            setItemViewCacheSize(10)
            // The snap helper makes each swipe settle on one entry.
            PagerSnapHelper().attachToRecyclerView(this)
            // The slider height is a fraction of the second value from getScreenSize. Tablets use
            // 1/1.5 for large and 1/2.25 otherwise, truncated to Int; phones use the full value
            // for large and half otherwise. Example: with 1800, a tablet gets 1200 or 800 and a
            // phone 1800 or 900.
            val size = if(context.isTablet()){
                if(AppSettingsHolder.instance.productDetailsImageSize == ComponentsStyle.ProductDetailsImageSize.large){
                    LayoutParamsFactory.getScreenSize(context.getActivity() as Activity).second / 1.5
                } else {
                    LayoutParamsFactory.getScreenSize(context.getActivity() as Activity).second / 2.25
                }.toInt()
            }else{
                if(AppSettingsHolder.instance.productDetailsImageSize == ComponentsStyle.ProductDetailsImageSize.large)
                    LayoutParamsFactory.getScreenSize(context.getActivity() as Activity).second
                else
                    LayoutParamsFactory.getScreenSize(context.getActivity() as Activity).second.toInt()/2
            }
            layoutParams = LayoutParamsFactory.createConstraintParams(
                width = LayoutSize.FILL,
                defaultHeight = size
            )
        }
    }

    /**
     * Null details are ignored, so earlier data stays shown.
     */
    fun setData(details : ProductDetails?){
        details?.let { prod ->
            setDataFromProductDetails(prod)
        }
    }
}
