/*
 * Predicate that is true for a branch whose status is the inactive branch status.
 */
package com.elmerio.controller.fragments.restaurant.restaurantBranches

import com.elmerio.model.BranchRestaurant

val InactiveBranchFilter: (BranchRestaurant) -> Boolean =
    { branchRestaurant: BranchRestaurant ->
        branchRestaurant.status == BranchRestaurant.BranchStatus.inactive
    }
