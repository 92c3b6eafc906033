/*
 * A click on the attached view opens the contact-restaurant bottom sheet as a child of the
 * branches fragment. The sheet is tagged with its class name so the fragment manager can find it.
 */
package app.restaurant.branch

import android.view.View
import com.elmerio.controller.fragments.restaurant.contactRestaurantBottomSheet.ContactRestaurantBottomSheetFragment
import com.elmerio.controller.fragments.restaurant.restaurantBranches.RestaurantBranchesFragment

class ContactClickListener(
    private val fragment: RestaurantBranchesFragment
) : View.OnClickListener {
    override fun onClick(v: View) {
        ContactRestaurantBottomSheetFragment()
            .show(
                fragment.childFragmentManager,
                "ContactRestaurantBottomSheetFragment"
            )
    }
}
