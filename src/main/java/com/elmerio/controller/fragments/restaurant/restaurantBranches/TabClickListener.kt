/*
 * Switches the fragment's shared list between its two tabs. Each tab type puts one of the view
 * model's adapters into the list, marks its own tab selected and the other unselected, and runs
 * the main MotionLayout transition to its end state.
 */
package com.elmerio.controller.fragments.restaurant.restaurantBranches

import android.view.View
import androidx.constraintlayout.motion.widget.MotionLayout
import com.elmerio.mokabalalwancom.R

/**
 * Click Listener for Tabs
 */
class TabClickListener(val type: Int, val fragment : Any,val root:Any) : View.OnClickListener {

    override fun onClick(v: View?) {
       // Type 0 shows addresses from branchStore and type 1 shows branches from branchLoader; any
       // other type does nothing. fragment must be a RestaurantBranchesFragment and root a View,
       // or the casts throw. swapAdapter with true also clears the recycled views of the previous
       // adapter.
       when(type)
       {
           0 ->
           {
               (fragment as RestaurantBranchesFragment).binding?.imagesList?.swapAdapter(fragment.viewModel.branchStore, true)
               (fragment as RestaurantBranchesFragment).binding?.deliveryToHome?.setSelectedState(true)
               (fragment as RestaurantBranchesFragment).binding?.getFromBranch?.setSelectedState(false)
               (root as View).findViewById<MotionLayout>(R.id.main_view)?.transitionToEnd()
           }
           1 ->
           {
               (fragment as RestaurantBranchesFragment).binding?.imagesList?.swapAdapter(fragment.viewModel.branchLoader, true)
               (fragment as RestaurantBranchesFragment).binding?.getFromBranch?.setSelectedState(true)
               (fragment as RestaurantBranchesFragment).binding?.deliveryToHome?.setSelectedState(false)
               (root as View).findViewById<MotionLayout>(R.id.main_view)?.transitionToEnd()
           }
       }

    }
}
