package app.productdetails.callbacks

import android.view.View
import com.elmerio.controller.fragments.sub.productDetails.ProductDetailsFragment

/**
 * Click handler that calls openOptionsOrAddToCart with needToRefresh = false.
 */
class LoadingToggleClickHandler(private val fragment: ProductDetailsFragment) : (View) -> Unit {
    override fun invoke(view: View) {
        fragment.openOptionsOrAddToCart(needToRefresh = false)
    }
}
