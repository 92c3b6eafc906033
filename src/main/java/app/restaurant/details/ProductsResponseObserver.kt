/*
 * Forwards each LiveData change, cast to a Resource, to the products view model's listener. A null
 * change fails the non-null assertion.
 */
package app.restaurant.details

import androidx.lifecycle.Observer
import app.network.Resource
import com.elmerio.controller.fragments.restaurant.menu.ProductsRestaurantViewModel

class ProductsResponseObserver<T: Any?>(private val viewModel: ProductsRestaurantViewModel) : Observer<Any>{
    override fun onChanged(to: Any?) {
        val theResponse = to as Resource<*>?
        viewModel.listener?.invoke(theResponse!!)
    }
}
