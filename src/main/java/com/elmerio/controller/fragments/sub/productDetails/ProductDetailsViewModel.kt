package com.elmerio.controller.fragments.sub.productDetails

import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import app.network.Resource
import app.repo.ProductsRequests
import com.elmerio.controller.fragments.sub.productDetails.subControllers.CommentsAndOffersFragment
import com.elmerio.controller.fragments.sub.productDetails.subControllers.ProductInfoFragment
import com.elmerio.model.components.ProductDetails

class ProductDetailsViewModel : ViewModel() {
    var rootView: View? = null
    var productDetails: ProductDetails? = null
    var responseCallback: ((Resource<*>) -> (Unit))? = null
    lateinit var commentsAndOffersFragment: CommentsAndOffersFragment
    lateinit var productInfoFragment: ProductInfoFragment

    /**
     * isCache picks the cached request (observer type 0) or the network one (type 1); each call
     * builds a new ProductsRequests and adds another observer, so calling twice forwards both
     * streams.
     */
    fun fetchProductDetails(viewLifecycleOwner: LifecycleOwner, productId: Long, isCache: Boolean) {
        if (isCache) {
            // Observation is tied to viewLifecycleOwner, so emissions stop once that view
            // lifecycle is destroyed.
            ProductsRequests().getCachedProductDetailsListFlow(productId)
                   .observe(viewLifecycleOwner, ResponseObserver(0, this))

        } else {
            ProductsRequests().getProductDetailsListFlow(productId)
                   .observe(viewLifecycleOwner, ResponseObserver(1, this))
        }
    }


    // type 0 observes the cached request, type 1 the regular one; both forward to responseCallback
    class ResponseObserver(private val type: Int, private val viewModel: Any) : Observer<Resource<*>> {
        /**
         * value!! throws if the LiveData emits null; a null callback skips the call, so the cast
         * and the non-null assertion are never reached.
         */
        override fun onChanged(value: Resource<*>?) {
            // Any type other than 0 or 1 drops the value silently.
            when (type) {
                0 -> {
                    (viewModel as ProductDetailsViewModel).responseCallback?.let { it(value!!) }
                }
                1 -> {
                    (viewModel as ProductDetailsViewModel).responseCallback?.let { it(value!!) }
                }
            }
        }
    }
}
