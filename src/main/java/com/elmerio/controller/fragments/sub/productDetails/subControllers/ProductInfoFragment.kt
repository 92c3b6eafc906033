/*
 * Renders one product's detail section: name, subtitle, image slider, description web view, tags,
 * brand, size guide, weight, prices, rating, sold count, remaining quantity and promotion badge.
 * The product arrives as JSON in the arguments during onCreate. onCreateView hands back a root
 * view kept in the view model, and onViewCreated builds the static parts only the first time that
 * view is inflated. setDataForProductInfo fills in the rest inside a coroutine.
 * requestProductAction observes network requests whose results refresh the product, report
 * favorite changes or open the size guide sheet, and every view lookup goes through
 * findCachedView's map, which is cleared when the view is destroyed.
 */
package com.elmerio.controller.fragments.sub.productDetails.subControllers

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.iarcuschin.simpleratingbar.SimpleRatingBar
import com.like.LikeButton
import com.elmerio.controller.activities.imageSliderZoom.ImageSliderZoomActivity
import com.elmerio.controller.fragments.BaseFragment
import com.elmerio.controller.fragments.sub.productDetails.sizeGuide.SizeGuideBottomSheetFragment
import com.elmerio.model.ResponseListModel
import com.elmerio.model.ResponseModel
import com.elmerio.model.appArchitecture.ComponentsStyle
import com.elmerio.model.components.ProductDetails
import com.elmerio.model.components.SizeGuides
import com.elmerio.model.components.Tag
import com.elmerio.model.components.order.BaseModel
import com.elmerio.model.enums.FragmentFunctionType
import com.elmerio.model.singleton.AppSettingsHolder
import com.elmerio.mokabalalwancom.R
import com.elmerio.view.indefinitePagerIndicator.PagerIndicator
import com.elmerio.widgets.CornerRibbonView
import com.elmerio.widgets.ElmerioTextView
import app.productdetails.adapters.ImageSliderAdapter
import app.productdetails.adapters.TagListAdapter
import app.productdetails.callbacks2.DescriptionLayoutListener
import app.productdetails.callbacks2.ShareProductClickListener
import app.productdetails.callbacks2.TagClickHandler
import app.productdetails.callbacks2.WishlistLikeListener
import app.util.GradientDrawableFactory
import app.util.LayoutSize
import app.util.getCornerRadii
import app.util.castOrNull
import app.util.dispatchFragmentFunction
import app.util.getAutomateColor
import app.util.getButtonBackgroundColor
import app.util.getSizeInDP
import app.util.getSizeInDPAsFloat
import app.util.getSizeInPX
import app.util.isGuestMode
import app.util.isTablet
import app.util.loadImageByGlide
import app.util.loadPageWithCustomCSS
import app.util.openExternalUrl
import app.util.setAutomateTypeface
import app.util.isHidden
import app.network.Resource
import app.network.ResourceStatus
import app.repo.ProductsRequests
import ui.decoration.SpacingDecoration
import app.json.fromJson
import unnamed.ProductInfoClickListener
import androidx.recyclerview.widget.PagerSnapHelper
import me.grantland.widget.AutofitTextView
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.ArrayList
import java.util.Locale
import java.util.HashMap

class ProductInfoFragment : BaseFragment() {

    /**
     * Created lazily and scoped to this fragment, so its rootView outlives a destroyed fragment
     * view and can be handed back by onCreateView instead of inflating again.
     */
    private val viewModel: ProductInfoViewModel by lazy { ViewModelProvider(this).get(ProductInfoViewModel::class.java) }
    /**
     * Parsed from the arguments in onCreate and replaced after a successful DEFAULT_INT request;
     * the click listeners built in setDataForProductInfo capture whichever instance was current at
     * the time.
     */
    var productDetails: ProductDetails? = null
    /**
     * A single adapter per fragment: images are set in onViewCreated and again in
     * setDataForProductInfo, and its onImageClick is assigned only inside setDataForProductInfo.
     */
    private val imagesAdapter = ImageSliderAdapter()
    /**
     * Only ever set to true, and only when onCreateView returns the view model's existing root, so
     * onViewCreated skips its one-time setup for the rest of this fragment instance.
     */
    private var isViewReused = false


    /**
     * Created on first lookup; maps a view id to the result of findViewById, and a stored null
     * counts as a miss, so the lookup is tried again next time.
     */
    private var viewCache: HashMap<Int, View?>? = null

    ///////////// PRODUCT DETAILS TAGS LIST //////////////
    private val tags = ArrayList<Tag>()
    /**
     * The adapter holds the same list object as tags, so the list is changed in place and the
     * adapter is then notified.
     */
    private val tagsAdapter = TagListAdapter(tags)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing "product_details" argument leaves productDetails null, but onViewCreated
        // dereferences it with !! on a first inflation, so the argument must be present.
        productDetails = arguments?.getString("product_details")?.let {
            it.fromJson<ProductDetails>()
        }
    }

    /**
     * Returns the view model's cached root when there is one, which skips inflation and the setup
     * in onViewCreated.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Check if the viewModel has an associated view
        if (viewModel.rootView == null) {
            // Create the view and assign it to the viewModel
            val newView: View? = inflater.inflate(R.layout.fragment_product_info, container, false)
            // Stored before returning so that a later onCreateView call in the same fragment
            // reuses this exact view.
            viewModel.rootView = newView
        } else {
            // Set the flag to true if the view is being reused
            isViewReused = true
        }

        // On reuse this is the same View object that was shown before, with all the state and
        // listeners set earlier.
        return viewModel.rootView
    }
    /**
     * Runs every time the view is torn down, including when the fragment goes to the back stack.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        // The cached views belong to the view being destroyed, so the next lookup has to search
        // the current root.
        viewCache?.clear()
        // When the activity is recreated for a configuration change, the root is dropped so the
        // new configuration inflates fresh, resource-matched views; at any other time it is kept
        // for reuse.
        if (activity?.isChangingConfigurations == true) viewModel.rootView = null
    }

    /**
     * Called immediately after the fragment view has been created.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Everything below runs only once per inflated root, because a reused root already carries
        // these settings.
        super.onViewCreated(view, savedInstanceState)

        if (!isViewReused) {
            (findCachedView(R.id.btn_share) as LikeButton?)?.setOnClickListener(ShareProductClickListener(this))

            val container = findCachedView(R.id.info_container) as LinearLayout?
            container?.let {
                // 16 dp converted to a float size on the container, used for the first two corner
                // values passed to getCornerRadii; the last two stay at 0.
                val radius = it.getSizeInDPAsFloat(16f)

                it.background = GradientDrawableFactory.createGradient(
                    solidColor = Color.WHITE
                ).apply {
                    cornerRadii = getCornerRadii(radius, radius, 0f, 0f)
                }
            }

            productDetails?.name?.let {
                (findCachedView(R.id.tv_product_name) as ElmerioTextView?)?.text = it
            }
            // Without a promotion subtitle the subtitle view is hidden instead of showing empty
            // text.
            if (productDetails?.promotion?.subTitle != null) {
                (findCachedView(R.id.tv_sub_title) as ElmerioTextView?)?.text = productDetails?.promotion?.subTitle
            } else {
                (findCachedView(R.id.tv_sub_title) as ElmerioTextView?)?.isHidden(true)
            }

            (findCachedView(R.id.rv_images_product) as RecyclerView?)?.apply {

                // The adapter keeps its identity across calls, so setImages later updates this
                // RecyclerView in place.
                adapter = imagesAdapter
                setHasFixedSize(true)
                setItemViewCacheSize(10)
                // Snaps to one image per swipe, so the slider acts as a pager.
                PagerSnapHelper().attachToRecyclerView(this)
                // Picks the slider's height basis from screen width and the image-size setting; a
                // tablet 1200 px wide gives 800 with the large setting (1200 / 1.5) and 533
                // otherwise (1200 / 2.25 truncated), while a 1080 px phone gives 1080 when large
                // and 540 otherwise.
                val displayWidth: Int =
                    when {
                        (context != null && context.isTablet()) -> {
                            val displayMetrics = DisplayMetrics()
                            (this.context as Activity).windowManager.defaultDisplay.getMetrics(displayMetrics)

                            if (AppSettingsHolder.instance.productDetailsImageSize == ComponentsStyle.ProductDetailsImageSize.large)
                                (displayMetrics.widthPixels / 1.5).toInt()
                            else
                                (displayMetrics.widthPixels / 2.25).toInt()
                        }

                        AppSettingsHolder.instance.productDetailsImageSize == ComponentsStyle.ProductDetailsImageSize.large -> {

                            val displayMetrics = DisplayMetrics()
                            (this.context as Activity).windowManager.defaultDisplay.getMetrics(displayMetrics)
                            displayMetrics.widthPixels
                        }
                        else -> {
                            val displayMetrics = DisplayMetrics()
                            (this.context as Activity).windowManager.defaultDisplay.getMetrics(displayMetrics)
                            displayMetrics.widthPixels / 2
                        }
                    }


                // Width comes from LayoutSize.FILL.value; the 0 branch would apply only if FILL
                // and NONE compared equal.
                val width: Int =
                    if (LayoutSize.FILL != LayoutSize.NONE) {
                        LayoutSize.FILL.value
                    } else {
                        0
                    }


                // The condition is always false, so the height is always the computed displayWidth
                // passed through getSizeInPX.
                val height: Int =
                    if (LayoutSize.NONE != LayoutSize.NONE) {
                        LayoutSize.NONE.value
                    } else {
                        this.getSizeInPX(displayWidth.toFloat())
                    }
                // These params assume the RecyclerView's parent is a ConstraintLayout.
                this.layoutParams =
                    ConstraintLayout.LayoutParams(width, height)


            }
            // Shows the images from the arguments right away; setDataForProductInfo sets them
            // again when it renders.
            imagesAdapter.setImages(productDetails!!.images ?: arrayListOf())
        }
    }

    /**
     * Sends a product request and handles its result according to [requestType]
     * (12: add to favorites, 13: remove from favorites, 19: size guide).
     */
    fun requestProductAction(
        requestType: Int,
        productId: Long
    ) {


        // Every call creates a new request and observes it through viewLifecycleOwner, so it must
        // be made while the view exists, and updates stop once the view is destroyed.
        ProductsRequests().request(
            requestType,
            productId
        ).observe(viewLifecycleOwner) {
            when (it.status) {

                // Only the size-guide request (reqId 19) drives the loader; the favorite and
                // refresh requests run without one.
                ResourceStatus.LOADING -> if (it.reqId == 19) listener?.dispatchFragmentFunction(
                    FragmentFunctionType.ShowLoader
                )
                ResourceStatus.DONE -> if (it.reqId == 19) listener?.dispatchFragmentFunction(
                    FragmentFunctionType.HideLoader
                )
                // Errors from every request type show a toast whose message comes from a BaseModel
                // payload; if the data is not a BaseModel, a null message is passed.
                ResourceStatus.ERROR -> listener?.onFunctionCall(
                    FragmentFunctionType.ShowElmerioFailedToast,
                    it.data.castOrNull<BaseModel>()?.error?.getArrayErrorMessages()
                )
                // On success the branch is chosen by the caller's requestType, not by the
                // response's reqId.
                ResourceStatus.SUCCESS -> when (requestType) {
                    DEFAULT_INT -> {
                        // A refresh replaces the stored product, then the whole section is
                        // rendered again from it.
                        productDetails = it.data.castOrNull<ResponseModel<ProductDetails>>()?.data
                        setDataForProductInfo(productDetails)
                    }
                    // toggleFavorite sends 12 when the product is liked, so 12 means it was added,
                    // and isRemoved is false.
                    12 -> onFavoriteChanged(false)
                    13 -> onFavoriteChanged(true)
                    19 -> {
                        // A failed cast or missing data gives an empty list, so the sheet still
                        // opens with nothing in it.
                        val sizeGuides = it.data.castOrNull<ResponseListModel<SizeGuides>>()?.data ?: arrayListOf()

                        // Cached on the product, so later code holding this productDetails can
                        // read the guides without another request.
                        productDetails?.sizeGuidesList = sizeGuides

                        showSizeGuide(sizeGuides)
                    }
                }
                else -> {}
            }
        }
    }


    /**
     * A null product is ignored, which leaves the current views unchanged.
     */
    fun setDataForProductInfo(productDetails: ProductDetails?) {
        if (productDetails == null) return

        // Runs on the fragment's lifecycleScope, so the delay below suspends without blocking the
        // main thread and the work stops if the fragment is destroyed.
        lifecycleScope.launch {
            // Uses findViewById directly: a missing description view or one marked INVISIBLE
            // aborts the whole render, while a GONE one goes on and is then shown.
            view?.findViewById<View>(R.id.view_description_product_details)?.apply {
                if (visibility == View.INVISIBLE) return@launch
            } ?: return@launch
            view?.findViewById<View>(R.id.view_description_product_details)
                ?.isHidden(false)
            view?.findViewById<View>(R.id.view_product_info)?.isHidden(false)
            (findCachedView(R.id.web_view) as WebView?)?.apply {
                // Settings for the description page that loadPageWithCustomCSS loads further down.
                settings.domStorageEnabled = true
                settings.javaScriptEnabled = true
                settings.loadsImagesAutomatically = true
                settings.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
            }
            findCachedView(R.id.separator_line)?.setBackgroundColor(getAutomateColor())
            // Everything after this runs at least 250 ms later; if the view is gone by then,
            // findCachedView returns null and the null-safe calls below do nothing.
            delay(250)
            (findCachedView(R.id.btn_like_product) as LikeButton?)?.setLiked(productDetails.favorite?.status ?: false)
            (findCachedView(R.id.btn_like_product) as LikeButton?)?.setOnLikeListener(
                WishlistLikeListener(this@ProductInfoFragment, productDetails)
            )
            (findCachedView(R.id.rv_tags) as RecyclerView?)?.apply {
                // Adds a 4 dp gap on all four sides of each tag, and the flexbox manager wraps
                // tags onto as many rows as they need.
                val spacing = getSizeInDP(4f)
                addItemDecoration(SpacingDecoration(intArrayOf(spacing, spacing, spacing, spacing)))
                adapter = tagsAdapter
                layoutManager = FlexboxLayoutManager(context).apply {
                    flexWrap = FlexWrap.WRAP
                }
            }
            // Hides the whole description block when it has nothing to show: no brand logo, no
            // tags, a description that is null or at most 14 characters, no size guide and no
            // weight label; for example a 10-character description with everything else empty
            // hides it.
            if (productDetails.brand?.logo == null
                && productDetails.tags.isNullOrEmpty()
                && ((productDetails.description?.length ?: 0) <= 14 || productDetails.description == null)
                && productDetails.hasSizeGuide != true && productDetails.weightLabel == null
            ) {
                (findCachedView(R.id.main_description_view) as ConstraintLayout?)?.isHidden(true)

            } else {
                // Size-guide clicks go through ProductInfoClickListener with type 0; the size
                // guide itself comes from requestProductAction with type 19 and showSizeGuide.
                if (productDetails.hasSizeGuide == true) {
                    (findCachedView(R.id.title_size_guides) as ElmerioTextView?)?.isHidden(false)
                    (findCachedView(R.id.tv_size_guides) as ElmerioTextView?)?.let {
                        it.isHidden(false)
                        it.setOnClickListener(
                            ProductInfoClickListener(0, productDetails, this@ProductInfoFragment, productDetails)
                        )
                    }
                }
                if (productDetails.weightLabel != null) {
                    (findCachedView(R.id.title_weight) as ElmerioTextView?)?.isHidden(false)
                    (findCachedView(R.id.tv_weight) as ElmerioTextView?)?.let {
                        it.text = productDetails.weightLabel
                        it.isHidden(false)
                    }
                }
                (findCachedView(R.id.container_weight_and_size_table) as ConstraintLayout?)?.isHidden(productDetails.weightLabel == null && productDetails.hasSizeGuide != true)
                (findCachedView(R.id.view6))?.isHidden(productDetails.weightLabel == null || productDetails.hasSizeGuide != true)
                (findCachedView(R.id.tv_details) as ElmerioTextView?)?.isHidden(false)
                (findCachedView(R.id.rv_tags) as RecyclerView?)?.isHidden(productDetails.tags.isNullOrEmpty())
                (findCachedView(R.id.iv_brand) as ImageView?)?.isHidden(productDetails.brand?.logo == null)

                // Bound to this productDetails, so after a refresh a new handler is installed for
                // the new instance.
                tagsAdapter.onTagClick = TagClickHandler(this@ProductInfoFragment, productDetails)
                // Refills the list the adapter already holds instead of swapping adapters, which
                // is why notifyDataSetChanged follows.
                tags.apply {
                    clear()
                    addAll(productDetails.tags ?: arrayListOf())
                }
                tagsAdapter.notifyDataSetChanged()
                productDetails.brand?.logo?.let { logo ->
                    (findCachedView(R.id.iv_brand) as ImageView?)?.loadImageByGlide(logo)
                }

                if (productDetails.tags.isNullOrEmpty()) {
                    (findCachedView(R.id.rv_tags) as RecyclerView?)?.isHidden(true)
                }

                (findCachedView(R.id.iv_brand) as ImageView?)?.setOnClickListener(
                    ProductInfoClickListener(1, productDetails, this@ProductInfoFragment, productDetails)
                )
            }

            // Inside this block, this is the description string, which is also passed to the
            // show-more listener.
            productDetails.description?.apply {
                (findCachedView(R.id.tv_show_more) as ElmerioTextView?)?.setOnClickListener(
                    ProductInfoClickListener(2, this, this@ProductInfoFragment, productDetails)
                )

                (findCachedView(R.id.web_view) as WebView?)?.addOnLayoutChangeListener(
                    DescriptionLayoutListener(
                        this@ProductInfoFragment
                    )
                )

                // Uses the same 14-character threshold as the hide check above, so a short
                // description hides its web view even when the block stays visible for other
                // content.
                if (this.length > 14) {
                    (findCachedView(R.id.web_view_container) as ConstraintLayout?)?.isHidden(false)
                    (findCachedView(R.id.web_view) as WebView?)?.loadPageWithCustomCSS(this)
                } else {
                    (findCachedView(R.id.web_view_container) as ConstraintLayout?)?.isHidden(true)
                }
            }

            (findCachedView(R.id.tv_previous_price) as ElmerioTextView?)?.paintFlags?.or(Paint.STRIKE_THRU_TEXT_FLAG)?.let {
                (findCachedView(R.id.tv_previous_price) as ElmerioTextView?)?.paintFlags = it
            }
            (findCachedView(R.id.tv_includes_tax) as ElmerioTextView?)?.let { taxView ->
                taxView.background = GradientDrawableFactory.createGradient(
                    corner = taxView.getSizeInDPAsFloat(16f),
                    solidColor = 0xFFF8F8F8.toInt()
                )

                // This click handler is assigned only when tv_includes_tax exists, because it sits
                // inside that view's let block.
                imagesAdapter.onImageClick = { position, url, imageType ->
                    if (imageType == ProductDetails.ImageType.video) {
                        // Video items open their URL outside the app; a null URL does nothing.
                        taxView.context?.apply { url?.let { openExternalUrl(it) } }
                    } else {
                        // Only non-video images go to the zoom slider, and a null URL becomes an
                        // empty string. position is the clicked index in the full list, so it is
                        // turned into the index within the filtered list.
                        if (productDetails.images?.isNotEmpty() == true) {

                            val imageList = ArrayList<String>()
                            productDetails.images?.filter { it.type != ProductDetails.ImageType.video }
                                ?.mapTo(imageList) { it.url ?: "" }
                            val intent =
                                Intent(
                                    requireContext(),
                                    ImageSliderZoomActivity::class.java
                                )
                            // Works out the clicked image's index among non-video images; with
                            // [image, video, image, image] and position 3, take(3) keeps three
                            // items, two of them non-video, so the zoom opens at index 2 of the
                            // three images; the modulo keeps the count within the list size.
                            val zoomPosition = productDetails.images?.let { all ->
                                all.take(position % all.size).count { it.type != ProductDetails.ImageType.video }
                            } ?: 0
                            intent.putExtra("position", zoomPosition)
                            intent.putExtra("images", imageList)
                            startActivity(intent)
                        }
                    }
                }
            }



            // A badge is drawn only when the promotion has a title, and badgeType's ordinal picks
            // the style; ordinals outside 0 to 3 show nothing.
            productDetails.promotion?.apply {
                title?.let {
                    // Badge styles in the order of the badge type values
                    when (AppSettingsHolder.instance.productCellStyleStyle.badgeType.ordinal) {
                        // Ordinal 1 uses the autofit title on a button-colored background, with 8
                        // dp passed as the middle two corner values and 0 for the first and last.
                        1 -> {

                            (findCachedView(R.id.tv_promotion_title) as AutofitTextView?)?.apply {
                                setAutomateTypeface()
                                isHidden(true)
                                background =
                                    GradientDrawableFactory.createGradient(
                                        solidColor = getButtonBackgroundColor()
                                    ).apply {

                                        val allRadius = getSizeInDPAsFloat(8f)
                                        cornerRadii = getCornerRadii(0f, allRadius, allRadius, 0f)
                                    }
                                isHidden(false)
                                text = it

                            }
                        }
                        // Ordinal 2 uses tv_badge with the badge3 vector tinted to the button
                        // color, a 12 dp top margin and 6 dp padding; the margin step needs
                        // tv_badge to sit in a ConstraintLayout.
                        2 -> {
                            (findCachedView(R.id.tv_badge) as ElmerioTextView?)?.apply {
                                textSize = 15f
                                val params = layoutParams as ConstraintLayout.LayoutParams
                                params.setMargins(0, getSizeInDP(12f), 0, 0)
                                layoutParams = params
                                val padding = getSizeInDP(6f)
                                setPadding(padding, padding, padding, padding)

                                isHidden(false)
                                background =
                                    VectorDrawableCompat.create(
                                        context.resources,
                                        R.drawable.ic_badge3, context.theme
                                    )!!.apply {
                                        setColorFilter(
                                            getButtonBackgroundColor(),
                                            PorterDuff.Mode.SRC_IN
                                        )
                                    }
                                text = it
                            }
                        }
                        // Ordinal 3 configures the corner ribbon with the title, a flag that is
                        // true when the device language is Arabic, and an 18 dp size.
                        3 -> {
                            (findCachedView(R.id.corner_ribbon_view) as CornerRibbonView?)?.apply {
                                isHidden(false)
                                CornerRibbonView.configure(
                                    this,
                                    it,
                                    Locale.getDefault().language == "ar",
                                    getSizeInDPAsFloat(18f)
                                )
                            }
                        }
                        // Ordinal 0 reuses tv_badge as a single-line badge1 vector tinted to the
                        // button color.
                        0 -> {
                            (findCachedView(R.id.tv_badge) as ElmerioTextView?)?.apply {
                                textSize = 15f
                                maxLines = 1
                                background =
                                    VectorDrawableCompat.create(
                                        context.resources,
                                        R.drawable.ic_badge1, context.theme
                                    )!!.apply {
                                        setColorFilter(
                                            getButtonBackgroundColor(),
                                            PorterDuff.Mode.SRC_IN
                                        )
                                    }

                                isHidden(false)
                                text = it
                            }
                        }
                    }

                }
            }




            imagesAdapter.setImages(productDetails.images ?: arrayListOf())
            // The pager indicator is updated only when there are at least two images, so a single
            // image shows no dots from this code.
            if ((productDetails.images?.size ?: 0) > 1) {
                (findCachedView(R.id.rv_images_product) as RecyclerView?)?.let {
                    findCachedView(R.id.pager_indicator)?.let {pagerIndicator ->
                        (pagerIndicator as PagerIndicator)
                            .updateIndicators(
                            it,
                            productDetails.images?.size ?: 0,
                            true
                        )}
                }
            }

            // A null hasSpecialPrice counts as a special price: the sale price shows in red, with
            // the regular price struck through beside it.
            if (productDetails.hasSpecialPrice != false) {
                (findCachedView(R.id.tv_previous_price) as ElmerioTextView?)?.isHidden(false)
                (findCachedView(R.id.tv_price) as ElmerioTextView?)?.let {
                    it.setTextColor(ContextCompat.getColor(requireContext(), R.color.red))
                }
                (findCachedView(R.id.tv_price) as ElmerioTextView?)?.text = productDetails.salePrice?.formatWithCheck()
                (findCachedView(R.id.tv_previous_price) as ElmerioTextView?)?.text = productDetails.regularPrice?.formatWithCheck()
            } else {
                (findCachedView(R.id.tv_previous_price) as ElmerioTextView?)?.isHidden(true)
                (findCachedView(R.id.tv_price) as ElmerioTextView?)?.text = productDetails.regularPrice?.formatWithCheck()
                (findCachedView(R.id.tv_price) as ElmerioTextView?)?.setTextColor(getAutomateColor())
            }
            (findCachedView(R.id.stars_container) as SimpleRatingBar?)?.setRating(productDetails.rating?.rate ?: 0f)
            // A positive rating is printed with two decimals in the English locale, so 4.5 shows
            // as "4.50"; zero or a missing rating hides the stars, the number and line_view.
            if ((productDetails.rating?.rate ?: 0f) > 0) {
                (findCachedView(R.id.tv_rating) as ElmerioTextView?)?.text =
                    String.format(
                        Locale.ENGLISH, "%.2f", (productDetails.rating?.rate ?: 0f)
                    )
                (findCachedView(R.id.stars_container) as SimpleRatingBar?)?.isHidden(false)
                (findCachedView(R.id.tv_rating) as ElmerioTextView?)?.isHidden(false)
                findCachedView(R.id.line_view)?.isHidden(false)
            } else {
                (findCachedView(R.id.stars_container) as SimpleRatingBar?)?.isHidden(true)
                (findCachedView(R.id.tv_rating) as ElmerioTextView?)?.isHidden(true)
                findCachedView(R.id.line_view)?.isHidden(true)
            }
            // This runs after the rating block and sets line_view again, so line_view's final
            // visibility depends only on a positive sold count with showPurchaseCount true.
            if ((productDetails.soldQuantity ?: 0) > 0 && productDetails.showPurchaseCount == true) {
                findCachedView(R.id.line_view)?.isHidden(false)
                (findCachedView(R.id.tv_sold_times) as ElmerioTextView?)?.isHidden(false)
                (findCachedView(R.id.tv_sold_times) as ElmerioTextView?)?.text = requireContext().getString(R.string.sold_times, productDetails.soldQuantity.toString())
            } else {
                findCachedView(R.id.line_view)?.isHidden(true)
                (findCachedView(R.id.tv_sold_times) as ElmerioTextView?)?.isHidden(true)
            }

            (findCachedView(R.id.tv_includes_tax) as ElmerioTextView?)?.isHidden(productDetails.includedTax != true)
            // When the feature is off or the quantity is null, the remaining-quantity views are
            // left as they are.
            if (productDetails.features?.showRemainingQuantity == true) {
                (findCachedView(R.id.tv_remaining_quantity) as ElmerioTextView?)?.let { view ->
                    productDetails.quantity?.toLong()?.let {
                        findCachedView(R.id.line_view2)?.isHidden(false)
                        view.isHidden(false)
                        view.text = getString(R.string.remaining_quantity, it.toString())
                    }
                }
            }
        }
    }

    /**
     * Add product to Favorite or remove it
     * @param isLiked boolean to get is Liked or no, => true or false
     */
    fun toggleFavorite(isLiked: Boolean) {
        // Signed-in users send request 12 to add or 13 to remove, using product id 0 when no id is
        // known.
        val currentContext = context
        if (currentContext != null && !currentContext.isGuestMode())
            requestProductAction(
                if (isLiked) 12 else 13,
                productDetails?.id ?: 0
            )
        else {
            (findCachedView(R.id.btn_like_product) as LikeButton?)?.setLiked(false)
            listener?.onFunctionCall(FragmentFunctionType.ShowElmerioFailedToast, getString(R.string.please_login))
            listener?.dispatchFragmentFunction(FragmentFunctionType.OpenAuthActivity) //OPEN LOGIN IF GUEST
        }
    }

    /**
     * Called when a size guide is required.
     *
     * @param array : SizeGuide array content.
     */
    fun showSizeGuide(array: ArrayList<*>) {
       // The guide list goes into the sheet's arguments as a Serializable, so its items must be
       // serializable as well.
       val fragment = SizeGuideBottomSheetFragment()
        val args = Bundle()
        args.putSerializable("size_guide_list", array)
        fragment.arguments = args
        // Shown on the child fragment manager, tagged with the sheet's class name.
        fragment.show(childFragmentManager, SizeGuideBottomSheetFragment::class.java.name)

    }

    /**
     * Called when added to, or removed from, the favorites list.
     *
     * @param isRemoved : true when the product was removed from favorites, false when it was added.
     */
    private fun onFavoriteChanged(isRemoved: Boolean) {
        // Removal only shows the remove-success string, sent through the ShowElmerioFailedToast
        // function type.
        if (isRemoved) {
            listener?.onFunctionCall(FragmentFunctionType.ShowElmerioFailedToast, getString(R.string.success_remove_from_favorite))
        } else {
            // After an add, the product is fetched again with DEFAULT_INT to re-render it; this
            // needs productDetails and its id to be non-null.
            requestProductAction(
                DEFAULT_INT,
                productDetails!!.id!!
            )
            listener?.onFunctionCall(
                FragmentFunctionType.ShowElmerioSuccessToast,
                getString(R.string.success_add_to_favorite)
            )
        }
    }

    /**
     * Clears the cached view lookups.
     */
    override fun onDestroyed() {
        // The hook from BaseFragment; it empties the same cache that onDestroyView clears.
        viewCache?.clear()
    }

    /**
     * Looks up a view id once and remembers the result; a hit skips findViewById, and with no view
     * attached it returns null without caching anything.
     */
    fun findCachedView(viewId: Int): View? {
        if (viewCache == null) {
            // Initialize the view cache if it's not already created
            viewCache = HashMap()
        }

        // A stored null is treated as a miss, so an id missing from the layout is searched again
        // on every call.
        var cachedView = viewCache!![viewId]
        if (cachedView == null) {
            val rootView = view ?: return null
            cachedView = rootView.findViewById(viewId)
            viewCache!![viewId] = cachedView
        }
        return cachedView
    }

    companion object {

        /**
         * Request type 0, sent to refetch the product details and re-render them from the
         * response.
         */
        const val DEFAULT_INT: Int = 0
    }
}
