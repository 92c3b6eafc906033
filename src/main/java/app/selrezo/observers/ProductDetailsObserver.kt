/*
 * Turns a resource's status into loader and navigation actions on the fragment and its listener. A
 * loading status shows the loader. Success and error both hide it. On error the error message also
 * goes to a failure toast through the listener.
 */
package app.selrezo.observers

import androidx.lifecycle.Observer
import app.network.Resource
import app.network.ResourceStatus
import app.util.castOrNull
import app.util.dispatchFragmentFunction
import app.util.navigateToProductDetailsFragment
import com.elmerio.controller.fragments.main.selreZo.SelreZoFragment
import com.elmerio.model.ResponseModel
import com.elmerio.model.components.ProductDetails
import com.elmerio.model.components.order.BaseModel
import com.elmerio.model.enums.FragmentFunctionType

internal class ProductDetailsObserver<T>(private val fragment: SelreZoFragment) : Observer<T> {
    override fun onChanged(t: T) {
        // Any value that is not a Resource throws ClassCastException here.
        val resource = t as Resource<*>
        when (resource.status) {
            ResourceStatus.SUCCESS -> {
                // If data is not a ResponseModel or its payload is null, nothing is opened and
                // only the loader is hidden.
                resource.data.castOrNull<ResponseModel<*>>()?.let { response ->
                    (response.data as ProductDetails?)?.let { productDetails ->
                        fragment.navigateToProductDetailsFragment(productDetails)
                    }
                }

                fragment.listener?.dispatchFragmentFunction(FragmentFunctionType.HideLoader)
            }

            ResourceStatus.ERROR -> {
                // If data is not a BaseModel, the toast receives a null message.
                val error = resource.data.castOrNull<BaseModel>()?.error
                fragment.listener?.onFunctionCall(FragmentFunctionType.ShowElmerioFailedToast, error?.message)
                fragment.listener?.dispatchFragmentFunction(FragmentFunctionType.HideLoader)
            }

            ResourceStatus.LOADING -> {
                fragment.listener?.dispatchFragmentFunction(FragmentFunctionType.ShowLoader)
            }
            else -> {}
        }
    }
}
