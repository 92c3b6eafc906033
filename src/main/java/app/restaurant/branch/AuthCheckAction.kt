/*
 * Runs as a no-argument action for the branches screen. Guest users are sent to the auth activity
 * through the fragment listener. Everyone else goes on to the location permission request, and so
 * does the case where the fragment has no context.
 */
package app.restaurant.branch

import app.util.dispatchFragmentFunction
import app.util.isGuestMode
import com.elmerio.controller.fragments.restaurant.restaurantBranches.RestaurantBranchesFragment
import com.elmerio.model.enums.FragmentFunctionType

class AuthCheckAction(
    private val fragment: RestaurantBranchesFragment
) : () -> Unit {
    override fun invoke() {
        val ctx = fragment.context
        when {
            ctx != null && ctx.isGuestMode() -> {
                // In guest mode with a null listener, nothing happens.
                fragment.listener?.let { fun_ ->
                    dispatchFragmentFunction(
                        fun_,
                        FragmentFunctionType.OpenAuthActivity
                    )
                }
            }

            else -> {
                fragment.getLocationPermissions()
            }
        }
    }
}
