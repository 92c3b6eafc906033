/*
 * Opens the registration web view from the sign-in fragment along its navigation action, passing
 * no arguments or navigation options.
 */
package app.ui.auth.handlers

import android.view.View
import androidx.navigation.fragment.NavHostFragment
import com.elmerio.controller.fragments.auth.signIn.SignInFragment
import com.elmerio.mokabalalwancom.R

class OpenRegistrationClickListener(private val fragment: SignInFragment) : View.OnClickListener {

  override fun onClick(view: View?) {
    NavHostFragment.findNavController(fragment).navigate(R.id.action_signInFragment_to_registrationWebViewFragment, null, null)
  }
}
