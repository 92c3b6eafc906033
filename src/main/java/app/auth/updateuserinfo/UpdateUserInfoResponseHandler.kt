/*
 * Turns each status of a Resource response for the user-info update into screen changes. Success
 * opens the verification code screen, error shows a failure toast, and loading and done show and
 * hide the progress on main_view. Each branch runs inside the fragment through apply, so
 * getString, viewModel, listener and the synthetic views all resolve against that fragment.
 */
package app.auth.updateuserinfo

import androidx.navigation.fragment.findNavController
import app.network.ResourceStatus
import app.network.Resource
import app.util.dispatchFragmentFunction
import com.elmerio.controller.fragments.auth.updateUserInfo.UpdateUserInfoFragment
import com.elmerio.controller.fragments.auth.verificationCode.VerificationCodeFragment
import com.elmerio.model.enums.FragmentFunctionType
import com.elmerio.mokabalalwancom.R
import kotlinx.android.synthetic.main.fragment_update_user_info.*

class UpdateUserInfoResponseHandler(private val fragment: UpdateUserInfoFragment) :
    Function1<Resource<*>, Unit> {

    override fun invoke(response: Resource<*>) {
        when (response.status) {
            ResourceStatus.SUCCESS -> {
                fragment.apply {
                    val title = getString(R.string.activation_title)
                    // The target fragment's createArguments builds the bundle from the activation
                    // title, the current viewModel.authModel and the flag true.
                    val bundle = VerificationCodeFragment.createArguments(title, viewModel.authModel, true)
                    findNavController().navigate(
                        R.id.action_updateUserInfoFragment_to_verificationCodeFragment2,
                        bundle,
                        null
                    )
                }
            }
            // Error leaves the progress as it is; only the DONE branch hides it.
            ResourceStatus.ERROR -> {
                fragment.apply {
                    listener?.dispatchFragmentFunction(
                            FragmentFunctionType.ShowElmerioFailedToast
                    )
                }
            }
            ResourceStatus.DONE -> {
                fragment.apply {
                    main_view.hideProgress()
                }
            }
            ResourceStatus.LOADING -> {
                fragment.apply {
                    main_view.showProgress()
                }
            }
        }
    }
}
