/*
 * Holds menu data, a loading flag and cart products as LiveData, plus a plain list of cart
 * products, for fragments that obtain it through their activity.
 */
package com.elmerio.controller.fragments.restaurant.menu

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.elmerio.model.CartModel
import com.elmerio.model.SharedMenuViewModel

class SharedViewModel : ViewModel() {

    val menuLiveData = MutableLiveData<SharedMenuViewModel>()
    val loadingLiveData = MutableLiveData<Boolean>()

    val cartProductsLiveData = MutableLiveData<ArrayList<CartModel.CartProduct>>()
    val cartProducts = arrayListOf<CartModel.CartProduct>()


}
