/*
 * Builds the registration form screen. The view is inflated once and cached in the view model.
 * Each time the view is created, the fields are styled and the mobile or email input is revealed
 * according to the auth type passed in the arguments. The register button is wired to a submit
 * listener, and registration responses come back through the handler installed as the view model's
 * callback.
 */
package com.elmerio.controller.fragments.auth.registerUser

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import app.prefs.AppSettingStore
import app.ui.register.RegisterResponseHandler
import app.ui.register.RegisterSubmitListener
import app.util.GradientDrawableFactory
import app.util.setAutomateTypeface as automateTypeface
import app.util.getAutomateColor
import app.util.getSizeInDPAsFloat as getSizeInDpAsFloat
import app.util.getSizeInDPAsFloat
import app.util.isHidden as hidden
import com.elmerio.controller.fragments.BaseFragment
import com.elmerio.controller.fragments.auth.signIn.views.TabContainer
import com.elmerio.model.AuthModel
import com.elmerio.model.singleton.AppSettingsHolder
import com.elmerio.mokabalalwancom.R
import com.elmerio.view.authentication.commonViews.AuthEmailInput
import com.elmerio.view.commonViews.MobileInputView

class RegisterUserFragment : BaseFragment() {

    /**
     * Scoped to this fragment through ViewModelProvider, so its fields outlive individual views of
     * the fragment.
     */
    val viewModel: RegisterUserViewModel by lazy { ViewModelProvider(this)[RegisterUserViewModel::class.java] }
    /**
     * Null when the arguments are missing, have no "auth_model" entry, or hold something other
     * than an AuthModel; in that case no input is revealed below.
     */
    val authModel: AuthModel? by lazy { arguments?.getSerializable("auth_model") as? AuthModel }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Reuses the view the view model still holds, which keeps the same view object and what
        // was typed into it. Otherwise it inflates with attachToRoot false and caches the result.
        return viewModel.rootView ?: inflater.inflate(R.layout.fragment_register_user, container, false).also {
            viewModel.rootView = it
        }
    }

    override fun onDestroyed() {
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The cache is dropped only on a configuration change, forcing a fresh inflation for the
        // new activity; other view teardowns keep it for reuse.
        if (activity?.isChangingConfigurations == true) {
            viewModel.rootView = null
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Replaced on every view creation so the callback refers to the current fragment instance.
        viewModel.responseCallback = RegisterResponseHandler(this)

        val isEmailRequired = AppSettingsHolder.instance.isEmailRequiredForRegistration

        // Inputs are revealed only when an auth type was passed: Mobile shows the mobile field,
        // Email the email field, and any other type shows neither.
        authModel?.authType?.let { authType ->
            when (authType) {
                TabContainer.AuthType.Mobile -> {
                    requireView().findViewById<MobileInputView>(R.id.auth_mobile)?.hidden(false)
                }

                TabContainer.AuthType.Email -> {
                    requireView().findViewById<AuthEmailInput>(R.id.auth_email)?.hidden(false)
                }

                else -> Unit
            }

            if (!isEmailRequired) {
                requireView().findViewById<AuthEmailInput>(R.id.auth_email)?.apply {
                    etInput.hint = context.getString(R.string.optional_email)
                }
            }
        }

        requireView().findViewById<TextView>(R.id.tv_agreement)?.automateTypeface()
        requireView().findViewById<TextView>(R.id.btn_register)?.automateTypeface()
        requireView().findViewById<EditText>(R.id.first_name)?.automateTypeface()
        // 0xFFF8F8F8 is a Long literal, and toInt keeps its low 32 bits, giving an ARGB int with
        // full alpha. The corner radius comes from getSizeInDPAsFloat(8f) on the same view.
        requireView().findViewById<EditText>(R.id.first_name)?.background = GradientDrawableFactory.createGradient(
            corner = requireView().findViewById<EditText>(R.id.first_name).getSizeInDPAsFloat(8f),
            solidColor = 0xFFF8F8F8.toInt()
        )

        requireView().findViewById<EditText>(R.id.last_name)?.automateTypeface()
        requireView().findViewById<EditText>(R.id.last_name)?.background = GradientDrawableFactory.createGradient(
            corner = requireView().findViewById<EditText>(R.id.last_name).getSizeInDPAsFloat(8f),
            solidColor = 0xFFF8F8F8.toInt()
        )

        requireView().findViewById<MobileInputView>(R.id.auth_mobile)?.background = GradientDrawableFactory.createGradient(
            corner = requireView().findViewById<MobileInputView>(R.id.auth_mobile).getSizeInDPAsFloat(8f),
            solidColor = 0xFFF8F8F8.toInt()
        )

        // The hint fills the email_placeholder format string with the "optional" text when the
        // stored emailRequired is false or null, and with an empty string when it is true. This
        // reads AppSettingStore, not the AppSettingsHolder flag above.
        requireView().findViewById<AuthEmailInput>(R.id.auth_email)?.apply {
            etInput.hint =
                getString(
                    R.string.email_placeholder,
                    if (AppSettingStore.getInstance().loadAppSetting(context).auth?.emailRequired != true) {
                        context.getString(R.string.optional)
                    } else {
                        ""
                    }
                )
            background = GradientDrawableFactory.createGradient(
                corner = getSizeInDPAsFloat(8f),
                solidColor = 0xFFF8F8F8.toInt()
            )
        }

        requireView().findViewById<TextView>(R.id.btn_register)?.background = GradientDrawableFactory.createGradient(
            corner = requireView().findViewById<TextView>(R.id.btn_register).getSizeInDPAsFloat(8f),
            solidColor = getAutomateColor()
        )

        requireView().findViewById<TextView>(R.id.btn_register).setOnClickListener(
            RegisterSubmitListener(this)
        )
    }
}
