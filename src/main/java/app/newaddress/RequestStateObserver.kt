/*
 * Observes a location-submission request for AddNewAddressFragment and updates the screen for each
 * Resource status. Loading and done show and hide the progress on main_view; success shows a
 * success toast, publishes the saved branch as the add_new_location fragment result and navigates
 * back; error shows a failure toast.
 */
package app.newaddress

import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.Observer
import androidx.navigation.fragment.NavHostFragment
import com.elmerio.controller.fragments.restaurant.addNewAddress.AddNewAddressFragment
import com.elmerio.model.BranchRestaurant
import com.elmerio.model.ResponseModel
import com.elmerio.model.components.order.BaseModel
import com.elmerio.model.enums.FragmentFunctionType
import com.elmerio.mokabalalwancom.R
import com.elmerio.view.ConstraintLoadingView
import app.network.Resource
import app.network.ResourceStatus
import app.util.castOrNull
import app.util.convertToJSONString as convertToJsonString
import app.util.convertToJSONString

class RequestStateObserver<T>(private val fragment : AddNewAddressFragment, private val mode : Int) : Observer<Any?> {
    override fun onChanged(it: Any?) {
        // Every emitted value is cast to Resource, so the observed source must emit only Resource
        // instances.
        it as Resource<*>
        when(it.status){

            ResourceStatus.SUCCESS -> {
                fragment.listener?.onFunctionCall(FragmentFunctionType.ShowElmerioSuccessToast , fragment.getString(R.string.send_location_success))
                val responseModel = it.data.castOrNull<ResponseModel<*>>()
                // The response's data is read as a BranchRestaurant and may be null.
                val branchRestaurantItem = responseModel?.data as BranchRestaurant?

                val bundle = bundleOf(
                    "isNewAddress" to (mode == 3),
                    "data" to if (branchRestaurantItem != null) branchRestaurantItem.convertToJSONString() else null
                )

                // The bundle holds isNewAddress, true only when mode is 3, and the branch as a
                // JSON string or null; the result is set before the name sheet is dismissed and
                // the fragment navigates up.
                fragment.setFragmentResult("add_new_location", bundle)
                fragment.nameBottomSheet?.dismiss()
                NavHostFragment.findNavController(fragment).navigateUp()
            }

            ResourceStatus.LOADING -> {
                fragment.requireView().findViewById<ConstraintLoadingView>(R.id.main_view)?.showProgress()
            }
            ResourceStatus.ERROR -> {
                val baseModel = it.data.castOrNull<BaseModel>()
                // A missing BaseModel or error gives the failure toast a null message.
                fragment.listener?.onFunctionCall(FragmentFunctionType.ShowElmerioFailedToast , baseModel?.error?.getArrayErrorMessages())

            }
            ResourceStatus.DONE -> {
                fragment.requireView().findViewById<ConstraintLoadingView>(R.id.main_view)?.hideProgress()
            }

            else -> {}
        }
    }
}
