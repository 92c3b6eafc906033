package app.brand

import androidx.lifecycle.Observer
import app.network.Resource
import com.elmerio.controller.fragments.sub.brandDetails.BrandDetailsViewModel

class BrandProductsObserver<T>(
    private val viewModel: BrandDetailsViewModel
): Observer<T> {

    /**
     * Same forwarding as BrandAddToCartObserver: each Resource goes to onResult if it is set.
     */
    override fun onChanged(t: T?) {
        // A null value also fails the cast, since Resource<*> is non-null, but only while onResult
        // is set.
        viewModel.onResult?.invoke(t as Resource<*>)
    }

}
