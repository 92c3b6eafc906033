/*
 * Observes the registration results from the view model and turns each resource status into a UI
 * step. LOADING and DONE show and hide the progress overlay, and ERROR shows a failure toast.
 * SUCCESS refreshes the auth token with the token that came back. Only when that refresh completes
 * does RegisterFinishAction hide the overlay and finish. A failed refresh runs the no-op callback,
 * so nothing more happens.
 */
package app.ui.register

import app.auth2.TokenRefresher
import app.network.Resource
import app.network.ResourceStatus
import app.util.castOrNull
import com.elmerio.controller.fragments.auth.registerUser.RegisterUserFragment
import com.elmerio.model.LoginModel
import com.elmerio.model.components.order.BaseModel
import com.elmerio.model.enums.FragmentFunctionType
import com.elmerio.mokabalalwancom.R
import com.elmerio.view.ConstraintLoadingView

/**
 * RegisterUserFragment view model observer.
 */
internal class RegisterResponseHandler(
    val fragment: RegisterUserFragment
) : (Resource<*>) -> Unit {

    override fun invoke(theResponse: Resource<*>) {
        when (theResponse.status) {
            ResourceStatus.SUCCESS -> {
                // With no activity attached, a success triggers no refresh and no finish.
                fragment.activity?.let {
                    // Data that is not a LoginModel, or that has no token, sends an empty string
                    // as the old token.
                    val tokenToUse = (theResponse.data as? LoginModel)?.token.orEmpty()
                    TokenRefresher.refreshToken(
                        activity = it,
                        oldToken = tokenToUse,
                        onRefresh = RegisterFinishAction(this, theResponse),
                        onFail = NoOpIntCallback
                    )
                }
            }
            ResourceStatus.ERROR -> {
                // Errors are read only from a BaseModel body. Any other data, or a body without an
                // error, passes null to the toast.
                val errors = theResponse.data.castOrNull<BaseModel>()?.error?.getArrayErrorMessages()
                fragment.listener?.onFunctionCall(FragmentFunctionType.ShowElmerioFailedToast, errors)
            }
            ResourceStatus.DONE -> {
                fragment.requireView().findViewById<ConstraintLoadingView>(R.id.main_view).hideProgress()
            }
            ResourceStatus.LOADING -> {
                fragment.requireView().findViewById<ConstraintLoadingView>(R.id.main_view).showProgress()
            }
        }
    }
}
