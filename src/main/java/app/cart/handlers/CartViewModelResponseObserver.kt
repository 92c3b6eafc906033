/*
 * Same as CartViewModelObserver: each value is cast to Resource, throwing ClassCastException
 * otherwise, then given to onDetailsLoaded if present.
 */
package app.cart.handlers

import androidx.lifecycle.Observer
import app.network.Resource
import com.elmerio.controller.fragments.main.cart.CardViewModel

class CartViewModelResponseObserver<T>(
    private val viewModel: CardViewModel
) : Observer<T> {
    override fun onChanged(t: T) {
        val response = t as Resource<*>
        viewModel.onDetailsLoaded?.invoke(response)
    }
}
