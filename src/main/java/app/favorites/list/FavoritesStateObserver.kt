/*
 * Reacts to each status of an emitted resource for the favorites list fragment. Loading and done
 * turn the swipe-refresh spinner on and off. Success reads the payload as an add-to-cart response,
 * stores the new cart count, and asks the listener for a success toast and a badge update. Error
 * passes the model's error messages to a failure toast.
 */
package app.favorites.list

import androidx.lifecycle.Observer
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.network.Resource
import app.network.ResourceStatus
import app.prefs.CartStore
import app.util.castOrNull
import app.util.dispatchFragmentFunction
import com.elmerio.controller.fragments.sub.favoritesList.FavoritesListFragment
import com.elmerio.model.OnAddItemToCart
import com.elmerio.model.ResponseModel
import com.elmerio.model.components.order.BaseModel
import com.elmerio.model.enums.FragmentFunctionType
import com.elmerio.mokabalalwancom.R

class FavoritesStateObserver<T>(val fragment: FavoritesListFragment) : Observer<T> {
    override fun onChanged(o: T) {
        // Every emitted value must be a Resource, since any other type makes this cast throw.
        val state = o as Resource<*>
        when (state.status) {
            ResourceStatus.LOADING -> {
                // requireView throws if the fragment has no view when the loading state arrives.
                fragment.requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh).isRefreshing = true
            }
            ResourceStatus.SUCCESS -> {
                val value = state.data.castOrNull<ResponseModel<OnAddItemToCart>>()
                val data = value?.data
                // Runs only while the fragment has a context, so the cart count, toast and badge
                // updates are all skipped after it detaches.
                fragment.context?.apply {
                    CartStore.getInstance().updateCartCount(this,data?.cart?.count)
                    fragment.listener?.onFunctionCall(FragmentFunctionType.ShowElmerioSuccessToast,value?.message ?: "")
                    fragment.listener?.dispatchFragmentFunction(FragmentFunctionType.UpdateBadgeCounter)
                }
            }
            ResourceStatus.ERROR -> {
                val value = state.data.castOrNull<BaseModel>()
                val errorObj = value?.error
                fragment.listener?.onFunctionCall(FragmentFunctionType.ShowElmerioFailedToast,errorObj?.getArrayErrorMessages())
            }
            ResourceStatus.DONE -> {
                fragment.requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh).isRefreshing = false
            }
            else -> {}
        }
    }
}
