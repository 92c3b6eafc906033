/*
 * Predicate that is true for a photo item whose image URL is null or empty.
 */
package com.elmerio.controller.fragments.restaurant.restaurantBranches

import com.elmerio.model.components.Settings

val EmptyImagePhotoFilter: (Settings.PhotoItem) -> Boolean =
    { photoItem: Settings.PhotoItem ->
        val imageUrl = photoItem.image
        imageUrl == null || imageUrl.isEmpty()
    }
