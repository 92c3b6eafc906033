/*
 * Forwards like and unlike taps to the fragment's toggleFavorite and logs wishlist additions.
 */
package app.productdetails.callbacks2

import app.auth2.AnalyticsEvents
import app.util.isGuestMode
import com.like.LikeButton
import com.elmerio.controller.fragments.sub.productDetails.subControllers.ProductInfoFragment
import com.elmerio.model.components.ProductDetails
import com.like.OnLikeListener

class WishlistLikeListener(
    private val fragment: ProductInfoFragment,
    private val details: ProductDetails
) : OnLikeListener {

    override fun unLiked(likeButton: LikeButton?) {
        fragment.toggleFavorite(false)
    }

    override fun liked(likeButton: LikeButton?) {
        fragment.toggleFavorite(true)

        // Analytics is skipped for guests and when the fragment has no context; the favorite is
        // toggled either way.
        if (fragment.context?.isGuestMode() != false) return

        AnalyticsEvents.logAddToWishlist(details)
    }
}
