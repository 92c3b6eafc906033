package com.elmerio.controller.fragments.restaurant.menu

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import app.network.Resource
import app.repo.CartRequests
import com.elmerio.model.CartModel
import com.elmerio.model.ResponseListModel

class MenuViewModel : ViewModel() {

    var cartResponse: ResponseListModel<CartModel>? = null
    var resultCallback: ((Resource<*>)->Unit)? = null

    /**
     * Each call adds a new observer bound to the owner, so repeated calls deliver every result to
     * resultCallback, which is read when the data arrives.
     */
    fun loadCart(lifecycleOwner: LifecycleOwner, cartRequest: Int, productCartId: Long){
        CartRequests().makeRequestLiveData(cartRequest
            , productCartId = productCartId, storeMenuShow = true)
            .observe(lifecycleOwner, Observer {
                resultCallback?.invoke(it)
            }
            )
    }
}
