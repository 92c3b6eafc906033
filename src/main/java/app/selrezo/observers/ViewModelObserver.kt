/*
 * Forwards each emitted value, cast to Resource, to the view model's onResponse callback. Nothing
 * happens while onResponse is null.
 */
package app.selrezo.observers

import androidx.lifecycle.Observer
import app.network.Resource
import com.elmerio.controller.fragments.main.selreZo.SelreZoViewModel

internal class ViewModelObserver<T>(private val viewModel: SelreZoViewModel) : Observer<T> {

    override fun onChanged(t: T) {
        val response = t as Resource<*>
        viewModel.onResponse?.invoke(response)
    }
}
