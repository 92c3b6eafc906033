/*
 * Starts a mobile sign-in request only when code, key and number are all non-null, first storing
 * the code, upper-cased with a fixed English locale, and the key on the view model's auth model.
 */
package app.ui.auth.handlers

import com.elmerio.controller.fragments.auth.signIn.SignInFragment
import java.util.Locale

class CountrySelectedHandler(private val fragment: SignInFragment) : (String?, String?, String?) -> Unit {

  override fun invoke(countryCode: String?, countryKey: String?, mobile: String?) {
    if (countryCode != null && countryKey != null && mobile != null) {
      fragment.viewModel.authModel.countryCode = countryCode.uppercase(Locale.ENGLISH)
      fragment.viewModel.authModel.countryKey = String.format("%s", countryKey)
      // Id 1 is the value SignInResponseHandler matches in response.reqId to save the mobile
      // number.
      fragment.viewModel.fetchAuth(fragment.viewLifecycleOwner, 1, mobile = mobile, countryKey = fragment.viewModel.authModel.countryKey, countryCode = fragment.viewModel.authModel.countryCode)
    }
  }
}
