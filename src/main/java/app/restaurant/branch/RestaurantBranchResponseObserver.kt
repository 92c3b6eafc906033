/*
 * Passes each observed value, cast to Resource, to the view model's onResult without filtering by
 * status. Nothing happens when onResult is null.
 */
package app.restaurant.branch

import androidx.lifecycle.Observer
import app.network.Resource
import com.elmerio.controller.fragments.restaurant.restaurantBranches.RestaurantBranchesViewModel

class RestaurantBranchResponseObserver<T>(
    private val viewModel: RestaurantBranchesViewModel
) : Observer<T> {
    override fun onChanged(t: T) {
        val resource = t as Resource<*>
        viewModel.onResult?.invoke(resource)
    }
}
