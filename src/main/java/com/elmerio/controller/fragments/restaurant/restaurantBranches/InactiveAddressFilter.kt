/*
 * Predicate that is true for an address whose status is the inactive branch status.
 */
package com.elmerio.controller.fragments.restaurant.restaurantBranches

import com.elmerio.model.BranchRestaurant

val InactiveAddressFilter: (BranchRestaurant) -> Boolean =
    { branchRestaurant: BranchRestaurant ->
        branchRestaurant.status == BranchRestaurant.BranchStatus.inactive
    }
