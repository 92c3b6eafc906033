/*
 * Passes each observed Resource unchanged to the view model's responseCallback, and drops it while
 * that callback is null.
 */
package app.productdetails.callbacks

import com.elmerio.controller.fragments.sub.productDetails.ProductDetailsFragment
import androidx.lifecycle.Observer
import app.network.Resource

class ResponseForwardObserver(private val fragment: ProductDetailsFragment) : Observer<Resource<*>> {
    override fun onChanged(resource: Resource<*>) {
        fragment.viewModel.responseCallback?.invoke(resource)
    }
}
