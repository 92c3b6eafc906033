/*
 * Casts each emitted value to Resource and forwards it to the view model's responseCallback, doing
 * nothing when none is set.
 */
package app.products.category.adapter

import androidx.lifecycle.Observer
import app.network.Resource
import com.elmerio.controller.fragments.sub.productsCategory.ProductsCategoryViewModel

class ResponseObserver<T>(
    private val viewModel: ProductsCategoryViewModel
) : Observer<T> {

    override fun onChanged(t: T) {
        val resource = t as Resource<*>
        viewModel.responseCallback?.invoke(resource)
    }

}
