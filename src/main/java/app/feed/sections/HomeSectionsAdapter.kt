/*
 * Turns a list of home-page sections into RecyclerView rows, one custom view per section kind.
 * Each section's type maps to a view-type number, which picks the view built in
 * onCreateViewHolder, and onBindViewHolder casts that view back and hands it the section's
 * settings. Click handling flows outward: views receive the adapter's callback properties
 * directly, or call dispatchLinkClick, which resolves a link and routes it to one of those
 * callbacks. Callbacks are read at bind time, so they should be assigned before rows are bound.
 */
package app.feed.sections

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import app.auth2.AnalyticsEvents
import app.feed.views.BannerImageView
import app.feed.views.ImageCell
import app.feed.views.PhotoSliderView
import app.feed.views.ProductSectionView
import app.feed.views.ProductSliderView
import app.feed.views.SquareImagesSection
import app.feed.views.StoreFeaturesSection
import app.feed.views.TestimonialsSection
import app.feed.views.video.ClickablePlayerView
import app.util.setOnSingleClickListener
import com.google.gson.Gson
import com.elmerio.model.components.HomePageModel
import com.elmerio.model.components.Product
import com.elmerio.model.components.Settings
import com.elmerio.model.components.enums.ComponentType
import com.elmerio.model.components.enums.LinkType
import java.util.regex.Pattern

class HomeSectionsAdapter : RecyclerView.Adapter<ViewHolder>() {

    /**
     * Filled by callers; count, view type and binding all read it by position, and the adapter
     * makes no notify calls itself.
     */
    val items = ArrayList<HomePageModel>()

    var onProductClick : ((Product) -> Unit)? = null

    var onProductIdClick : ((Long?) -> Unit)? = null

    var onAddToCartClick: ((productId: Long) -> Unit)? = null

    var onLikeClick : ((productId: Long,wishList : Boolean) -> Unit)? = null

    var onCategoryClick : ((catId: String?,type : Settings.ShowAllTypes?) -> Unit)? = null

    var onBannerClick : ((promoId: String?) -> Unit)? = null

    var onCollectionClick : ((colId : String?) -> Unit)? = null

    var onUrlClick: ((url : String?) -> Unit)? = null

    override fun getItemCount(): Int  = items.size

    /**
     * These numbers must match the branches in onCreateViewHolder, or the casts in
     * onBindViewHolder fail; for example, youtube gives 8, which builds a VideoHolder. Any other
     * type gives -1 and an empty View.
     */
    override fun getItemViewType(position: Int): Int = when(items[position].type){
        ComponentType.fixed_banner -> 2
        ComponentType.youtube -> 8
        ComponentType.photos_slider -> 3
        ComponentType.testimonial -> 1
        ComponentType.fixed_products -> 7
        ComponentType.products_slider -> 5
        ComponentType.square_photos -> 4
        ComponentType.store_features -> 0
        ComponentType.promotion -> 6
        else -> -1
    }

    /**
     * Views are recycled, so every bind reassigns the click lambdas and data; otherwise a reused
     * view would keep dispatching the previous section's item.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        when(item.type) {
            ComponentType.fixed_banner -> {
                (holder.itemView as BannerImageView).setData(item.settings)
                // Index 0 means the banner's own link is used, or else the first entry's link.
                holder.itemView.setOnSingleClickListener { dispatchLinkClick(item, 0) }
            }
            ComponentType.youtube -> (holder as VideoHolder).bind(item)
            ComponentType.photos_slider -> {
                val sliderView = holder.itemView as PhotoSliderView
                // The lambda captures this bind's item, so a slider tap resolves against the
                // section currently shown.
                sliderView.argOnPhotoSliderClick = { index ->
                    AnalyticsEvents.logClickHomeComponent(ComponentType.photos_slider.name)
                    dispatchLinkClick(item, index)
                }
                sliderView.bind(position, item.settings)
            }
            ComponentType.testimonial -> (holder.itemView as TestimonialsSection).setData(item.settings)
            ComponentType.fixed_products -> {
                (holder.itemView as ProductSectionView).apply {
                    argOnItemClick = onProductClick
                    argOnAddToCartClick = onAddToCartClick
                    argOnCategoryClick = onCategoryClick
                    argOnBtnLikeClick = onLikeClick
                    setData(item.settings)
                }
            }
            // The same callbacks as fixed_products, passed on to the slider view.
            ComponentType.products_slider -> (holder.itemView as ProductSliderView).apply {
                argOnAddToCartClick = onAddToCartClick
                argOnBtnLikeClick = onLikeClick
                argOnItemClick = onProductClick
                argOnCategoryClick = onCategoryClick
                setData(item.settings)
            }
            ComponentType.square_photos -> {
                val squareView = holder.itemView as SquareImagesSection
                squareView.argOnImageSliderClick = { index -> dispatchLinkClick(item, index) }
                squareView.bind(item.settings.title, item.settings)
            }
            ComponentType.store_features -> (holder.itemView as StoreFeaturesSection).setData(item.settings)
            ComponentType.promotion -> {
                (holder.itemView as ImageCell).bind(position, item.settings)
                holder.itemView.setOnSingleClickListener { dispatchLinkClick(item, 0) }
            }
            else -> {/*Space*/}
        }
    }

    // Uses the section's own link, or else the link of the clicked entry in its items
    internal fun dispatchLinkClick(item: HomePageModel, index: Int) {
        var link = item.settings.link
        // The items are only parsed when there is no section-level link and items exist and are
        // not a JSON null. If items is null, the safe call yields null, the comparison is false,
        // and the block is skipped.
        if (link == null && item.settings.items?.isJsonNull == false) {
            val clickedItems = Gson().fromJson(item.settings.items, Array<Settings.PhotoItem>::class.java).asList()
            // For example, with three photos, index 2 takes the third photo's link, while index 5
            // leaves link null and nothing is dispatched.
            if (clickedItems.isNotEmpty() && index < clickedItems.size) {
                link = clickedItems[index].link
            }
        }
        if (link != null) {
            when (link.type) {
                // The string id is converted to Long before it is passed on; a null id passes
                // null.
                LinkType.products -> onProductIdClick?.invoke(link.id?.toLong())
                LinkType.category -> onCategoryClick?.invoke(link.id, null)
                LinkType.collection -> onCollectionClick?.invoke(link.id)
                // Brand links reuse the category callback with the fixed id "offers" instead of
                // the link's id.
                LinkType.brand -> onCategoryClick?.invoke("offers",null)
                LinkType.linked -> onBannerClick?.invoke(link.id)
                LinkType.url -> onUrlClick?.invoke(link.url)
                // A link with no type is ignored.
                null -> {}
            }
        }
    }

    /**
     * Each view is created in code from the parent's context, with no layout inflation; unknown
     * view types get a plain View.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return when(viewType) {
            0 -> StoreFeatureHolder(StoreFeaturesSection(parent.context))
            1 -> TestimonialsHolder(TestimonialsSection(parent.context))
            2 -> FixedBannerHolder(BannerImageView(parent.context))
            3 -> ImageSliderHolder(PhotoSliderView(parent.context))
            7 ->  ProductsListHolder(ProductSectionView(parent.context))
            5 ->  ProductsSliderHolder(ProductSliderView(parent.context))
            4 ->  SquareImageHolder(SquareImagesSection(parent.context))
            8 -> VideoHolder(ClickablePlayerView(parent.context))
            6 -> PromotionHolder(ImageCell(parent.context))
            else -> EmptyHolder(View(parent.context))
        }
    }
    internal class PromotionHolder(theView: ImageCell) : ViewHolder(theView)
    class TestimonialsHolder(theView: TestimonialsSection) : ViewHolder(theView)
    class FixedBannerHolder(theView: BannerImageView) : ViewHolder(theView)
    class StoreFeatureHolder(theView: StoreFeaturesSection) : ViewHolder(theView)
    class ImageSliderHolder(view: PhotoSliderView) : ViewHolder(view)
    internal class ProductsSliderHolder(theView: ProductSliderView) : ViewHolder(theView)
    internal class ProductsListHolder(theView: ProductSectionView) : ViewHolder(theView)
    class EmptyHolder(theView: View) : ViewHolder(theView)
    inner class VideoHolder(theView: ClickablePlayerView) : ViewHolder(theView) {
        val playerView = theView

        // Extracts the video id from a YouTube or Vimeo style url
        fun bind(item: HomePageModel) {
            val url = item.settings.url
            // The lookbehind keeps the prefix out of the match, which then runs up to the first #,
            // & or ?, so ".../watch?v=abc&t=1" yields "abc".
            val pattern = "(?<=youtu.be/|watch\\?v=|/videos/|embed\\/)[^#\\&\\?]*"
            val compiledPattern = Pattern.compile(pattern)
            // A null url becomes an empty string, which cannot match, so the player is left as it
            // was.
            val matcher = compiledPattern.matcher(url ?: "")
            if (matcher.find()) {
                val videoId = matcher.group()
                playerView.setVideoId(videoId)
                // The handler is given this holder and the extracted id for when playback starts.
                playerView.argVideoStartPlaying = VideoClickHandler(this, videoId)
            }
        }
    }
    class SquareImageHolder(view: SquareImagesSection) : ViewHolder(view)
    /**
     * Ids equal positions, so an item that moves to another position gets a different id.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

}
