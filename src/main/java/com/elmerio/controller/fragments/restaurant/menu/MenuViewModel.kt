/*
 * Starts network requests for one product's details or for cart data and hands the results to
 * callbacks that the caller sets beforehand. Each call makes a new request and observes its
 * LiveData for the given lifecycle owner, so results stop arriving once that owner is destroyed. A
 * callback left null simply drops them.
 */
package com.elmerio.controller.fragments.restaurant.menu

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import app.network.Resource
import app.repo.CartRequests
import com.elmerio.model.CartModel
import com.elmerio.model.ResponseListModel
import com.elmerio.model.ResponseModel
import com.elmerio.model.components.ProductDetails
import app.network.ResourceStatus
import app.repo.MainAPIsRequests
import app.util.castOrNull

class MenuViewModel : ViewModel() {

    var cartResponse: ResponseListModel<CartModel>? = null
    var resultCallback: ((Resource<*>)->Unit)? = null
    var onPrepareProductDetailsListener: ((ProductDetails?) -> Unit)? = null

    /**
     * Loads one product's details; a successful reply goes to onPrepareProductDetailsListener.
     */
    fun getProductDetailsInfo(queryType: Int, productId: Long, lifecycleOwner: LifecycleOwner) {
        MainAPIsRequests().makeRequest(queryType, productId = productId)
            .observe(lifecycleOwner, Observer {
                if (it.status == ResourceStatus.SUCCESS) {
                    // Only successful replies reach the listener, with the reply's inner data cast
                    // to a nullable ProductDetails.
                    onPrepareProductDetailsListener?.invoke(it.data.castOrNull<ResponseModel<*>>()?.data as ProductDetails?)
                }
            })
    }

    fun loadCart(lifecycleOwner: LifecycleOwner, cartRequest: Int, productCartId: Long){
        CartRequests().makeRequestLiveData(cartRequest
            , cartId = productCartId, storeMenuShow = true)
            .observe(lifecycleOwner, Observer {
                // Every emission is forwarded, whatever its status, so the callback must check the
                // status itself.
                resultCallback?.invoke(it)
            }
            )
    }
}
