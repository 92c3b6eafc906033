/*
 * Reacts to sign-in request states. LOADING disables the Next button and swaps its title for a
 * spinner. SUCCESS restores the button, saves the submitted mobile or email by request id, then
 * navigates to the verification code screen. ERROR restores the button and toasts any server error
 * messages.
 */
package app.ui.auth.handlers

import android.view.View
import androidx.navigation.fragment.NavHostFragment
import app.network.Resource
import app.network.ResourceStatus
import app.util.castOrNull
import com.elmerio.controller.fragments.auth.signIn.SignInFragment
import com.elmerio.controller.fragments.auth.verificationCode.VerificationCodeFragment
import com.elmerio.model.components.order.BaseModel
import com.elmerio.model.enums.FragmentFunctionType
import com.elmerio.mokabalalwancom.R
import com.elmerio.view.ConstraintLoadingView
import com.elmerio.view.authentication.commonViews.AuthEmailInput
import com.elmerio.view.commonViews.MobileInputView
import com.elmerio.widgets.ElmerioButtonView

class SignInResponseHandler(private val fragment: SignInFragment) : (Resource<*>) -> Unit {

  override fun invoke(response: Resource<*>) {
    when (response.status) {

      ResourceStatus.LOADING -> {
        // requireView throws if the fragment has no view, so this handler must only run while the
        // view exists.
        val button = fragment.requireView().findViewById<View>(R.id.btn_next) as ElmerioButtonView
        button.isEnabled = false
        button.progressBar.visibility = View.VISIBLE
        button.titleView.visibility = View.INVISIBLE
      }

      ResourceStatus.SUCCESS -> {
        (fragment.requireView().findViewById<View>(R.id.btn_next) as ElmerioButtonView).showContent()
        (fragment.requireView().findViewById<View>(R.id.main_view) as ConstraintLoadingView).showProgress()

        // Id 1 comes from CountrySelectedHandler for mobile and id 2 from NextButtonClickListener
        // for email; any other id saves nothing but still navigates.
        when (response.reqId) {
          1 -> fragment.viewModel.authModel.mobile = (fragment.requireView().findViewById<View>(R.id.auth_mobile_input) as MobileInputView).mobileNo
          2 -> fragment.viewModel.authModel.email = (fragment.requireView().findViewById<View>(R.id.et_email) as AuthEmailInput).etInput.text.toString()
        }

        fragment.let {
          val title = fragment.getString(R.string.activation_title)
          // The arguments are built from the auth model after the save above, so they carry the
          // submitted value.
          val args = VerificationCodeFragment.createArguments(title, fragment.viewModel.authModel, false)
          NavHostFragment.findNavController(fragment).navigate(R.id.action_signInFragment_to_verificationCodeFragment, args, null)
        }
      }

      ResourceStatus.ERROR -> {
        (fragment.requireView().findViewById<View>(R.id.btn_next) as ElmerioButtonView).showContent()

        // Error data that is not a BaseModel or has no error messages shows no toast.
        response.data.castOrNull<BaseModel>()?.let {
          it.error?.getArrayErrorMessages()?.let { errors -> fragment.listener?.onFunctionCall(FragmentFunctionType.ShowElmerioFailedToast, errors) }
        }
      }

      else -> {}
    }
  }
}
