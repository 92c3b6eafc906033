/*
 * Sends a favorite add or remove request for a product when its like button is toggled. The
 * request goes through BrandDetailsViewModel.fetchProducts, tied to the fragment's view lifecycle.
 */
package app.brand

import app.util.isGuestMode
import com.elmerio.controller.fragments.sub.brandDetails.BrandDetailsFragment
import com.elmerio.controller.fragments.sub.brandDetails.BrandDetailsViewModel

class FavoriteToggleHandler(
    private val fragment: BrandDetailsFragment
) : (Long, Boolean) -> Unit {

    override fun invoke(productId: Long, isLiked: Boolean) {
        // A detached fragment sends nothing.
        fragment.context?.let { context ->

            if (context.isGuestMode()) {
                // This returns from invoke itself, so a guest tapping like triggers no request.
                return
            }

            // 12 adds to favorites, 13 removes
            BrandDetailsViewModel.fetchProducts(
                fragment.viewModel,
                if (isLiked) 12 else 13,
                categoryId = productId,
                lifecycleOwner = fragment.viewLifecycleOwner
            )
        }
    }
}
