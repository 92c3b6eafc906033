package com.elmerio.controller.fragments.restaurant.restaurantBranches

import app.feed.sections.ImageSliderAdapter
import com.elmerio.model.components.Settings

/**
 * Fills the slider with the given photos and the component's design; a null design keeps the
 * adapter's current one.
 */
fun ImageSliderAdapter.setListener(
    images: ArrayList<Settings.PhotoItem>,
    design: Settings.PhotosSliderDesign?,
    dimension: Settings.ImageDimensionDesign?
) {
    // The old photos are cleared first, so only the given images show; an empty list leaves the
    // slider empty.
    photos.clear()
    photos.addAll(images)
    design?.let { photosSliderDesign = it }
    dimension?.let { imageDimensionDesign = it }
    notifyDataSetChanged()
}
