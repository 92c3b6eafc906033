/*
 * Handles taps on the register button. It reads the first and last names and one contact field
 * from the fragment's view, then calls the view model's register. The remaining arguments, such as
 * country code, country key and code, come from the fragment's authModel. Which contact field is
 * read, and which VerifiedMethod is sent, depends on the auth type chosen earlier. An empty name
 * shows a required-field toast and sends no request.
 */
package app.ui.register

import android.view.View
import android.widget.EditText
import app.prefs.AppSettingStore
import com.elmerio.controller.fragments.auth.registerUser.RegisterUserFragment
import com.elmerio.controller.fragments.auth.signIn.views.TabContainer
import com.elmerio.model.enums.FragmentFunctionType
import com.elmerio.model.enums.VerifiedMethod
import com.elmerio.mokabalalwancom.R
import com.elmerio.view.authentication.commonViews.AuthEmailInput
import com.elmerio.view.commonViews.MobileInputView

/**
 * Register form click handler.
 *   - AuthType.Email -> reads the mobile input, calls register(... email, ...)
 *   - else           -> reads the email input, calls register(... phone, ...)
 */
internal class RegisterSubmitListener(
    private val fragment: RegisterUserFragment
) : View.OnClickListener {

    override fun onClick(v: View) {
        // With no authModel, a tap does nothing.
        val auth = fragment.authModel ?: return
        if (auth.authType == TabContainer.AuthType.Email) {
            val firstName = fragment.view?.findViewById<EditText>(R.id.first_name)?.text?.toString()
            val lastName = fragment.view?.findViewById<EditText>(R.id.last_name)?.text?.toString()
            val mobile = fragment.view?.findViewById<MobileInputView>(R.id.auth_mobile)?.mobileNo

            // A missing view or input returns silently, with no toast. Only empty names are
            // reported to the user.
            if (firstName == null || lastName == null || mobile == null) return
            if (firstName.isNotEmpty() && lastName.isNotEmpty()) {
                // On this path the email comes from authModel and the mobile comes from the typed
                // input.
                fragment.viewModel.register(fragment, mobile,
                    auth.countryCode, auth.countryKey, auth.code, VerifiedMethod.email, auth.email,
                    firstName, lastName)
            } else {
                fragment.listener?.onFunctionCall(FragmentFunctionType.ShowElmerioFailedToast, fragment.getString(R.string.empty_field_require))
            }
        } else {
            val firstName = fragment.view?.findViewById<EditText>(R.id.first_name)?.text?.toString()
            val lastName = fragment.view?.findViewById<EditText>(R.id.last_name)?.text?.toString()
            val email = fragment.view?.findViewById<AuthEmailInput>(R.id.auth_email)?.etInput?.text?.toString()

            if (firstName == null || lastName == null || email == null) return
            if (firstName.isNotEmpty() && lastName.isNotEmpty()) {
                // An invalid email blocks the request only when the app settings mark email as
                // required. For example, with emailRequired false and input "abc", register is
                // still called with "abc", and an empty input is sent as an empty string.
                if (!fragment.requireView().findViewById<AuthEmailInput>(R.id.auth_email).validEmail
                    && AppSettingStore.getInstance().loadAppSetting(fragment.requireContext()).auth?.emailRequired == true) {
                    fragment.listener?.onFunctionCall(FragmentFunctionType.ShowElmerioFailedToast, fragment.getString(R.string.incorrect_email))
                    return
                }
                // On this path the mobile comes from authModel and the email is whatever was
                // typed.
                fragment.viewModel.register(fragment, auth.mobile,
                    auth.countryCode, auth.countryKey, auth.code, VerifiedMethod.phone, email,
                    firstName, lastName)
            } else {
                fragment.listener?.onFunctionCall(FragmentFunctionType.ShowElmerioFailedToast, fragment.getString(R.string.empty_field_require))
            }
        }
    }
}
