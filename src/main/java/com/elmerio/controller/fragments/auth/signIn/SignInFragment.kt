/*
 * Builds the sign-in screen. It styles the logo, labels and input backgrounds, chooses the mobile
 * or email tab, wires each control to a handler and shows the social-login buttons. Handlers
 * receive this fragment. SignInViewModel carries the state: showMobileTab and showEmailTab set
 * authModel.authType, and resultCallback routes authentication results to SignInResponseHandler.
 * The social buttons navigate to LoginBySocialFragment with a URL that ends in the provider name.
 */
package com.elmerio.controller.fragments.auth.signIn

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import app.databinding.LoginBindingBase
import app.prefs.AppSettingStore
import app.ui.auth.handlers.CountrySelectedHandler
import app.ui.auth.handlers.NextButtonClickListener
import app.ui.auth.handlers.OpenRegistrationClickListener
import app.ui.auth.handlers.SignInResponseHandler
import app.ui.auth.handlers.TabSelectedHandler
import app.util.GradientDrawableFactory
import app.util.getSizeInDPAsFloat as getSizeInDpAsFloat
import app.util.getSizeInDPAsFloat
import app.util.setAutomateTypefaceForEditText as setAutomateEditTextTypefaceWithDefaults
import app.util.setAutomateTypeface as setAutomateTypefaceWithDefaults
import app.util.setAutomateTypeface
import app.util.isHidden as setHidden
import com.elmerio.controller.fragments.BaseFragment
import com.elmerio.controller.fragments.auth.signIn.views.TabContainer
import com.elmerio.model.enums.FragmentFunctionType
import com.elmerio.model.singleton.AppSettingsHolder
import com.elmerio.mokabalalwancom.R
import com.elmerio.view.authentication.commonViews.AuthEmailInput
import com.elmerio.view.commonViews.MobileInputView
import com.elmerio.view.roundRectCornerImageView.RoundRectCornerImageView
import com.elmerio.widgets.ElmerioButtonView
import com.elmerio.widgets.ElmerioTextView

class SignInFragment : BaseFragment() {

    /**
     * Kept across view recreation: onCreateView inflates only when no root exists yet, and
     * otherwise returns the same root view again.
     */
    private var binding: LoginBindingBase? = null
    /**
     * Scoped to this fragment's ViewModelStore, so authModel and resultCallback persist across
     * configuration changes.
     */
    val viewModel: SignInViewModel by lazy {
        ViewModelProvider(this@SignInFragment)[SignInViewModel::class.java]
    }

    companion object {

        const val DEFAULT_FLAG = 0


        /**
         * Appends the provider name as the last path segment, so "google" opens the path ending in
         * social-login/google, and passes the result under "url_page", the key
         * LoginBySocialFragment reads.
         */
        fun navigateToSocialLogin(fragment: SignInFragment, providerName: String) {

            fragment.findNavController().navigate(R.id.action_signInFragment_to_loginBySocialFragment, Bundle().apply {
                putString("url_page", "https://store-platform.example/api/v1/auth/social-login/${providerName}")
            })

        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (binding?.root == null) binding = DataBindingUtil.inflate(inflater, R.layout.fragment_sign_in, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onStart() {
        // Runs on every start, so the title is restored when the user returns to this screen.
        listener?.onFunctionCall(FragmentFunctionType.SetTitle, getString(R.string.login_title))
        super.onStart()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<RoundRectCornerImageView>(R.id.iv_store_logo).apply {
            // The 38dp radius is converted to pixels through the view's own density helper.
            withRound = getSizeInDpAsFloat(38f)
            fullRound = true
            setImageResource(R.mipmap.ic_store_logo)
        }

        // The welcome label passes 1, while the sub-welcome label below uses the defaults.
        requireView().findViewById<TextView>(R.id.tv_welcome_message)?.setAutomateTypeface(1)
        requireView().findViewById<TextView>(R.id.tv_sub_welcome)?.setAutomateTypefaceWithDefaults()

        requireView().findViewById<TabContainer>(R.id.tab_view)?.apply {
            // The corner radius is 8dp in pixels, with 0 as the fallback when the lookup yields
            // null. The hex literal exceeds Int.MAX_VALUE, so it is written as a Long and narrowed
            // with toInt, which keeps its 32-bit pattern.
            background = GradientDrawableFactory.createGradient(
                corner = requireView().findViewById<TabContainer>(R.id.tab_view)?.getSizeInDPAsFloat(8f) ?: 0f,
                solidColor = 0xeeeeeeeeL.toInt()
            )
        }

        // Same rounded-background pattern as the tab container, applied to the email input.
        requireView().findViewById<AuthEmailInput>(R.id.et_email)?.apply {
            background = GradientDrawableFactory.createGradient(
                corner = requireView().findViewById<AuthEmailInput>(R.id.et_email)?.getSizeInDPAsFloat(8f) ?: 0f,
                solidColor = 0xfff8f8f8L.toInt()
            )
        }

        // The typeface is applied to the inner EditText, not to the wrapper view.
        requireView().findViewById<AuthEmailInput>(R.id.et_email)?.etInput?.setAutomateEditTextTypefaceWithDefaults()

        // Same rounded-background pattern, applied to the mobile input.
        requireView().findViewById<MobileInputView>(R.id.auth_mobile_input)?.apply {
            background = GradientDrawableFactory.createGradient(
                corner = requireView().findViewById<MobileInputView>(R.id.auth_mobile_input)?.getSizeInDPAsFloat(8f) ?: 0f,
                solidColor = 0xfff8f8f8L.toInt()
            )
        }

        // Registration is only offered when authentication is forced
        requireView().findViewById<ElmerioTextView>(R.id.btn_registration).apply {
            // A null authForced counts as not forced and hides the button.
            setHidden(AppSettingsHolder.singletonAppData.authForced != true)
            setOnClickListener(OpenRegistrationClickListener(this@SignInFragment))
        }

        // Tab switches are passed to TabSelectedHandler together with this fragment.
        requireView().findViewById<TabContainer>(R.id.tab_view).argOnSwitchType = TabSelectedHandler(this@SignInFragment)

        // Authentication results observed by the view model reach the fragment through this
        // handler.
        viewModel.resultCallback = SignInResponseHandler(this)

        // The mobile tab is chosen only when both the runtime flag and the stored
        // auth.mobileAllowed setting are true, and a null auth counts as false. Otherwise the
        // email tab is shown and the phone tab is disabled, so the user cannot switch to it.
        if (AppSettingsHolder.instance.isAllowAuthViaMobile && AppSettingStore.getInstance().loadAppSetting(requireContext()).auth?.mobileAllowed == true) {
            showMobileTab()
            requireView().findViewById<TabContainer>(R.id.tab_view)?.emailTab?.isEnabled = true
        } else {
            showEmailTab()
            requireView().findViewById<TabContainer>(R.id.tab_view)?.phoneTab?.isEnabled = false
        }

        // Submitting from the mobile input goes to CountrySelectedHandler.
        requireView().findViewById<MobileInputView>(R.id.auth_mobile_input).argOnClickSubmit = CountrySelectedHandler(this@SignInFragment)

        // The next button hands the request to NextButtonClickListener, which receives this
        // fragment.
        requireView().findViewById<ElmerioButtonView>(R.id.btn_next)?.setOnClickListener(NextButtonClickListener(this@SignInFragment))

        // Social network login buttons for the providers enabled in the app settings
        AppSettingStore().loadAppSetting(requireContext()).providers.apply {
            // With a null or empty list, the whole social section is hidden.
            if (this.isNullOrEmpty()) {
                requireView().findViewById<ConstraintLayout>(R.id.social_container).setHidden(true)
            } else {
                // Each of the three known providers gets its button unhidden only when its name is
                // in the list. Other names are ignored, and duplicates are harmless because find
                // returns the first match. For ["google", "twitter"], only the Google button is
                // shown, and it navigates with "google".
                this.find { it == "apple" }.let { provider ->
                    provider?.let {
                        requireView().findViewById<ImageView>(R.id.btn_apple).apply {
                            setHidden(false)
                            setOnClickListener { navigateToSocialLogin(this@SignInFragment, provider) }
                        }
                    }
                }
                this.find { it == "google" }.let { provider ->
                    provider?.let {
                        requireView().findViewById<ImageView>(R.id.btn_google).apply {
                            setHidden(false)
                            setOnClickListener { navigateToSocialLogin(this@SignInFragment, provider) }
                        }
                    }
                }
                this.find { it == "facebook" }.let { provider ->
                    provider?.let {
                        requireView().findViewById<ImageView>(R.id.btn_facebook).apply {
                            setHidden(false)
                            setOnClickListener { navigateToSocialLogin(this@SignInFragment, provider) }
                        }
                    }
                }
            }
        }
    }

    /**
     * Sets authType before changing the views. The hidden email field is cleared so its text does
     * not carry over, and the phone tab is passed first to updateTabStyles.
     */
    fun showMobileTab() {
        viewModel.authModel.authType = TabContainer.AuthType.Mobile
        requireView().findViewById<AuthEmailInput>(R.id.et_email)?.setHidden(true)
        requireView().findViewById<AuthEmailInput>(R.id.et_email)?.etInput?.text?.clear()
        requireView().findViewById<TabContainer>(R.id.tab_view)?.apply { updateTabStyles(phoneTab, emailTab) }
        requireView().findViewById<MobileInputView>(R.id.auth_mobile_input)?.setHidden(false)
    }

    /**
     * Mirrors showMobileTab: the mobile number is emptied and the tab order passed to
     * updateTabStyles is reversed.
     */
    fun showEmailTab() {
        viewModel.authModel.authType = TabContainer.AuthType.Email
        requireView().findViewById<MobileInputView>(R.id.auth_mobile_input)?.setHidden(true)
        requireView().findViewById<MobileInputView>(R.id.auth_mobile_input)?.mobileInput?.setText("")
        requireView().findViewById<TabContainer>(R.id.tab_view)?.apply { updateTabStyles(emailTab, phoneTab) }
        requireView().findViewById<AuthEmailInput>(R.id.et_email)?.setHidden(false)
    }
}
