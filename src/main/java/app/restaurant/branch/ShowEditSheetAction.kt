/*
 * Opens the edit-or-remove sheet for one branch. Choosing edit stores the branch as pending and
 * asks for location permission. The other choice calls fetchBranches with request id 5 for the
 * branch's id, and BranchResponseHandler turns the reply into an address list.
 */
package app.restaurant.branch

import com.elmerio.controller.fragments.restaurant.restaurantBranches.EditOrRemoverBranchBottomSheetFragment
import com.elmerio.controller.fragments.restaurant.restaurantBranches.RestaurantBranchesFragment
import com.elmerio.model.BranchRestaurant

class ShowEditSheetAction(
    private val fragment: RestaurantBranchesFragment
) : (BranchRestaurant) -> Unit {
    override fun invoke(branch: BranchRestaurant) {
        // The sheet is declared first as a nullable var so that its own callback can refer to it
        // and dismiss it.
        var sheet: EditOrRemoverBranchBottomSheetFragment? = null
        sheet = EditOrRemoverBranchBottomSheetFragment { edit ->
            when {
                edit -> {
                    fragment.pendingLocationBranch = branch
                    fragment.getLocationPermissions()
                    sheet?.dismiss()
                }

                else -> {
                    // A branch without an id makes this choice do nothing, and the sheet stays
                    // open.
                    branch.id?.let { id ->
                        fragment.viewModel.fetchBranches(
                            lifecycleOwner = fragment.viewLifecycleOwner,
                            reqId = 5,
                            id = id.toLong()
                        )
                        sheet?.dismiss()
                    }
                }
            }
        }
        sheet.show(
            fragment.childFragmentManager,
            "EditOrRemoverBranchBottomSheetFragment"
        )
    }
}
