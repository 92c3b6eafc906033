/*
 * Forwards each LiveData change, cast to a Resource, to the view model's result callback. A null
 * change fails the non-null assertion.
 */
package app.restaurant.details

import androidx.lifecycle.Observer
import app.network.Resource
import com.elmerio.controller.fragments.restaurant.menu.MenuViewModel

class MenuResponseObserver<T: Any?>(private val viewModel: MenuViewModel) : Observer<Any>{
    override fun onChanged(to: Any?) {
        val theResponse = to as Resource<*>?
        viewModel.resultCallback?.invoke(theResponse!!)
    }
}
