/*
 * Forwards each value of the add-to-cart LiveData to the view model's onResult callback, when that
 * callback is set.
 */
package app.brand

import androidx.lifecycle.Observer
import app.network.Resource
import com.elmerio.controller.fragments.sub.brandDetails.BrandDetailsViewModel

class BrandAddToCartObserver<T>(
    private val viewModel: BrandDetailsViewModel
): Observer<T> {

    override fun onChanged(t: T?) {
        viewModel.onResult?.invoke(t as Resource<*>)
    }

}
