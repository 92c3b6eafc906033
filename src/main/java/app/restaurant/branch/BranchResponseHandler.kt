/*
 * Routes each Resource result of the branches screen to the fragment, choosing the handling first
 * by status and then by request id. Successful requests 0, 1, 2 and 5 feed the slider, the branch
 * list or the address list. Request 6 saves the selected branch, opens the main restaurant
 * activity and finishes the current screen. Errors from any request become a failure toast, and
 * the loader is shown and hidden only for request 6. Successes with other ids are ignored.
 */
package app.restaurant.branch

import android.content.Intent
import app.network.Resource
import app.network.ResourceStatus
import app.prefs.PrefsWriter
import app.util.castOrNull
import app.util.dispatchFragmentFunction
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.elmerio.controller.activities.mainRestaurantActivity.MainRestaurantActivity
import com.elmerio.controller.fragments.restaurant.restaurantBranches.RestaurantBranchesFragment
import com.elmerio.model.BranchRestaurant
import com.elmerio.model.ResponseListModel
import com.elmerio.model.ResponseModel
import com.elmerio.model.components.order.BaseModel
import com.elmerio.model.enums.FragmentFunctionType

class BranchResponseHandler(
    private val fragment: RestaurantBranchesFragment
) : (Resource<*>) -> Unit {
    override fun invoke(theResponse: Resource<*>) {
        when (theResponse.status) {
            ResourceStatus.SUCCESS -> {
                when (theResponse.reqId) {
                    0 -> {
                        // Id 0 hands the whole list response to the slider setup, not just its
                        // data field.
                        val result = theResponse.data.castOrNull<ResponseListModel<JsonObject>>()
                        fragment.setupHomeSlider(result)
                    }

                    1 -> {
                        val result = theResponse.data.castOrNull<ResponseListModel<BranchRestaurant>>()?.data
                        fragment.updateBranches(result)
                    }

                    2 -> {
                        val result = theResponse.data.castOrNull<ResponseListModel<BranchRestaurant>>()?.data
                        fragment.updateAddresses(result)
                    }

                    // Id 5 is the request that ShowEditSheetAction sends. It reads an "addresses"
                    // array out of a JSON object payload and converts it with Gson. If the object
                    // or key is missing, the array is null, Gson returns null, and updateAddresses
                    // receives null.
                    5 -> {
                        val responses = (theResponse.data
                            .castOrNull<ResponseModel<*>>()?.data as? JsonObject)
                            ?.get("addresses")?.asJsonArray

                        val branches: ArrayList<BranchRestaurant>? = Gson().fromJson(
                            responses,
                            BranchListTypeToken().type
                        )
                        fragment.updateAddresses(branches)
                    }

                    6 -> {
                        // Without a context, the whole handler returns here, so no activity starts
                        // and the screen is not finished. Otherwise the selected branch is stored
                        // under "get_current_branch" before the main activity opens.
                        PrefsWriter().saveObject(
                            fragment.context ?: return,
                            fragment.selectedBranch.castOrNull<Any>()!!,
                            "get_current_branch"
                        )
                        fragment.activity?.startActivity(
                            Intent(fragment.requireContext(), MainRestaurantActivity::class.java)
                        )
                        // Finish is sent with false as its argument, only after the new activity
                        // has been started.
                        fragment.listener?.onFunctionCall(FragmentFunctionType.Finish, false)
                    }
                }
            }

            // The error messages come from the BaseModel payload. When that payload or its error
            // is absent, null is passed to the listener.
            ResourceStatus.ERROR -> {
                fragment.listener?.onFunctionCall(
                    FragmentFunctionType.ShowElmerioFailedToast,
                    theResponse.data.castOrNull<BaseModel>()?.error?.getArrayErrorMessages()
                )
            }

            // Only request 6 drives the loader, so LOADING and DONE for any other id do nothing.
            ResourceStatus.LOADING -> {
                if (theResponse.reqId == 6) {
                    fragment.listener?.let { dispatchFragmentFunction(it, FragmentFunctionType.ShowLoader) }
                }
            }

            ResourceStatus.DONE -> {
                if (theResponse.reqId == 6) {
                    fragment.listener?.let { dispatchFragmentFunction(it, FragmentFunctionType.HideLoader) }
                }
            }
        }
    }
}
