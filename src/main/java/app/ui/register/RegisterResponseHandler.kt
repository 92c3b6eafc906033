package app.ui.register

import app.auth2.TokenRefresher
import app.network.Resource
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
            Resource.Status.Success -> {
                // With no attached activity the refresh is skipped, so the finish action never
                // runs.
                fragment.activity?.let {
                    // A non-LoginModel payload or a null token passes an empty token to the
                    // refresher.
                    val tokenToUse = (theResponse.data as? LoginModel)?.token.orEmpty()
                    TokenRefresher.refreshToken(
                        ctx = it,
                        tokenToSave = tokenToUse,
                        updateCurrent = RegisterFinishAction(this, theResponse),
                        failedToGetNewToken = NoOpIntCallback
                    )
                }
            }
            Resource.Status.Error -> {
                // A payload that is not a BaseModel sends a null error list to the toast.
                val errors = castOrNull<BaseModel>(theResponse.data)?.error?.arrayErrorMessages
                fragment.listener?.onFunctionCall(FragmentFunctionType.ShowElmerioFailedToast, errors)
            }
            // Finish and Start toggle the progress overlay, bracketing the Success or Error
            // handling.
            Resource.Status.Finish -> {
                fragment.requireView().findViewById<ConstraintLoadingView>(R.id.main_view).hideProgress()
            }
            Resource.Status.Start -> {
                fragment.requireView().findViewById<ConstraintLoadingView>(R.id.main_view).showProgress()
            }
        }
    }
}
