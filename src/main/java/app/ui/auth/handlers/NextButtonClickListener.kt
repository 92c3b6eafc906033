/*
 * Handles the Next button on the sign-in screen by validating the input for the auth type
 * currently stored on the auth model. A valid email starts an auth request with id 2. A valid
 * mobile number has getData called on the mobile input. Invalid input shows a failure toast with
 * the matching message instead.
 */
package app.ui.auth.handlers

import android.view.View
import com.elmerio.controller.fragments.auth.signIn.SignInFragment
import com.elmerio.controller.fragments.auth.signIn.views.TabContainer
import com.elmerio.model.enums.FragmentFunctionType
import com.elmerio.mokabalalwancom.R
import com.elmerio.view.authentication.commonViews.AuthEmailInput
import com.elmerio.view.commonViews.MobileInputView

class NextButtonClickListener(private val fragment: SignInFragment) : View.OnClickListener {

  override fun onClick(view: View?) {
    when (fragment.viewModel.authModel.authType) {
      TabContainer.AuthType.Email -> {
        // requireView throws if the fragment has no view, so a click must arrive while the view
        // exists.
        if ((fragment.requireView().findViewById<View>(R.id.et_email) as AuthEmailInput).validEmail) {
          // Id 2 is the value SignInResponseHandler matches in response.reqId to save the email.
          fragment.viewModel.fetchAuth(fragment.viewLifecycleOwner, 2, email = (fragment.view?.findViewById<View>(R.id.et_email) as AuthEmailInput?)?.etInput?.text.toString())
        } else {
          fragment.listener?.onFunctionCall(FragmentFunctionType.ShowElmerioFailedToast, fragment.getString(R.string.incorrect_email))
        }
      }

      TabContainer.AuthType.Mobile -> {
        if ((fragment.requireView().findViewById<View>(R.id.auth_mobile_input) as MobileInputView).validMobile) {
          (fragment.view?.findViewById<View>(R.id.auth_mobile_input) as MobileInputView?)?.getData()
        } else {
          fragment.listener?.onFunctionCall(FragmentFunctionType.ShowElmerioFailedToast, fragment.getString(R.string.incorrect_mobile))
        }
      }
    }
  }
}
