/*
 * Casts each observed value to Resource and passes it to the view model's onDetailsLoaded, skipped
 * when that is null.
 */
package app.cart.handlers

import androidx.lifecycle.Observer
import app.network.Resource
import com.elmerio.controller.fragments.main.cart.CardViewModel

class CartViewModelObserver<T>(
    private val viewModel: CardViewModel
) : Observer<T> {
    override fun onChanged(t: T) {
        val response = t as Resource<*>
        viewModel.onDetailsLoaded?.invoke(response)
    }
}
