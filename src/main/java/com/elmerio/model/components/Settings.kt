/*
 * Settings holds a page component's configuration as Gson maps it from JSON, where category_id,
 * the design keys and the feature keys are renamed through SerializedName. The raw items array is
 * kept unparsed; whichever getter the caller picks decodes it again on each call as photos,
 * products, store features or testimonials. Design keeps every visual option nullable, and its
 * getters turn a missing option into a fixed default.
 */
package com.elmerio.model.components

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.annotations.SerializedName
import com.elmerio.model.components.enums.LinkType
import java.util.concurrent.atomic.AtomicLong

/**
 * Items stays a JsonArray because its element shape depends on the component, so no single element
 * type is fixed here.
 */
data class Settings(
    val link: Link? = null,
    val url: String? = null,
    val image: String? = null,
    val title : String? = null,
    val type: ShowAllTypes? = null,
    @SerializedName("category_id")
    val categoryId : String? = null,
    val items: JsonArray? = null,
    var design: Design? = Design()
) {
    data class Link(
        val id: String? = null,
        val type: LinkType? = null,
        val url: String? = null,
        val label: String? = null,
    )

    /**
     * With no SerializedName on the constants, Gson matches a JSON string only against the exact
     * constant name, such as "most_sales".
     */
    enum class ShowAllTypes {
        latest_products, category, most_sales, chosen_products
    }

    /**
     * Every option may be absent; callers read the matching getter. For example, a null
     * imageDimension makes getImageDimension return horizontal.
     */
    data class Design(
        @SerializedName("carousel_design")
        var photosSliderDesign: PhotosSliderDesign? = null,
        @SerializedName("image_dimension")
        var imageDimension: ImageDimensionDesign? = null,
        @SerializedName("testimonial_design")
        var testimonialDesign: TestimonialDesign? = null,
        @SerializedName("square_images_design")
        var squareImagesDesign: SquareImagesDesign? = null,
        @SerializedName("feature_design")
        var featureDesign: StoreFeatureDesign? = null,
        @SerializedName("image_count")
        var imageCount: CountSquareImagesDesign? = null,
    ) {
        // Design values with a fallback when the option is not set
        internal fun getPhotosSliderDesign(): PhotosSliderDesign =
            photosSliderDesign ?: PhotosSliderDesign.sides

        internal fun getImageDimension(): ImageDimensionDesign =
            imageDimension ?: ImageDimensionDesign.horizontal

        internal fun getTestimonialDesign(): TestimonialDesign =
            testimonialDesign ?: TestimonialDesign.horizontal

        internal fun getSquareImagesDesign(): SquareImagesDesign =
            squareImagesDesign ?: SquareImagesDesign.title_up

        internal fun getFeatureDesign(): StoreFeatureDesign =
            featureDesign ?: StoreFeatureDesign.detail

        internal fun getImageCount(): CountSquareImagesDesign =
            imageCount ?: CountSquareImagesDesign.single
    }

    enum class PhotosSliderDesign {
        wide, sides, boxed
    }

    enum class ImageDimensionDesign {
        vertical, horizontal ;
    }

    enum class TestimonialDesign {
        vertical, horizontal, simple ;
    }

    enum class SquareImagesDesign {
        title_up, title_down, title_none ;
    }

    enum class CountSquareImagesDesign {
        /**
         * The trailing underscore is part of the name Gson matches, so only the JSON string
         * "double_" maps to this constant.
         */
        single, double_
    }

    enum class StoreFeatureDesign {
        /**
         * As with double_, only the string "short_" maps to this constant.
         */
        short_, detail, horizontal ;
    }

    data class PhotoItem(
        val link: Link? = null,
        val image: String? = null
    )

    /**
     * Icon is held as an Int; the JSON key is hex_icon.
     */
    data class StoreFeatures(
        @SerializedName("hex_icon")
        val icon : Int? = null,
        @SerializedName("sub_title")
        val subTitle: String? = null,
        @SerializedName("main_title")
        val mainTitle: String? = null
    ){
        private val counter = AtomicLong()
        var id: Long = counter.getAndIncrement()
    }

    /**
     * A new Gson reads items as an array of PhotoItem and copies the elements into a fresh mutable
     * ArrayList, so changes to the result leave items untouched.
     */
    internal fun getImagesUrl(): ArrayList<PhotoItem> {
        val newPhotosList: ArrayList<PhotoItem> = arrayListOf()
        val photo = Gson().fromJson(items, Array<PhotoItem>::class.java).toList()
        newPhotosList.addAll(photo)
        return newPhotosList
    }

    /**
     * This reads the same items array as the other getters; only the component's own element shape
     * decodes fully.
     */
    internal fun getProducts(): ArrayList<Product> {
        val newPhotosList: ArrayList<Product> = arrayListOf()
        val photo = Gson().fromJson(items, Array<Product>::class.java).toList()
        newPhotosList.addAll(photo)
        return newPhotosList
    }

    /**
     * The id of each decoded feature comes from its counter when the instance is set up, not from
     * the JSON.
     */
    internal fun getStoreFeatures(): ArrayList<StoreFeatures> {
        val newPhotosList: ArrayList<StoreFeatures> = arrayListOf()
        val photo = Gson().fromJson(items, Array<StoreFeatures>::class.java).toList()
        newPhotosList.addAll(photo)
        return newPhotosList
    }

    /**
     * The call is repeated in full each time, so callers that need the list more than once can
     * keep the result.
     */
    internal fun getTestimonial(): ArrayList<Testimonial> {
        val newPhotosList: ArrayList<Testimonial> = arrayListOf()
        val photo = Gson().fromJson(items, Array<Testimonial>::class.java).toList()
        newPhotosList.addAll(photo)
        return newPhotosList
    }


}
