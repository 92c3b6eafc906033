/*
 * True for a photo item whose image is null or an empty string.
 */
package app.feed.views

import com.elmerio.model.components.Settings

internal val HasNoImagePredicate = fun(it: Settings.PhotoItem): Boolean {
    return it.image.isNullOrEmpty()
}
