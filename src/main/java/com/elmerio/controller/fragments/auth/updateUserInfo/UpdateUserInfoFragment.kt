/*
 * Lets the user change either their email or their phone number, showing only one of the two
 * forms, chosen by the fragment arguments. onViewCreated styles the save buttons and inputs,
 * installs the view model's result handler and the phone input's submit callback, and records the
 * auth type in the view model's auth model. A click on a save button validates the matching input,
 * copies its values into the auth model and asks VerificationViewModel to send a verification
 * code. If the input is invalid, it shows a failure toast through the listener instead.
 */
package com.elmerio.controller.fragments.auth.updateUserInfo

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import app.auth.updateuserinfo.UpdateUserInfoResponseHandler
import app.util.GradientDrawableFactory
import app.util.getCornerRadii as buildCornerRadii
import app.util.getAutomateColor
import app.util.getSizeInDPAsFloat as getSizeInDpAsFloat
import app.util.setAutomateTypeface
import app.util.isHidden as setHidden
import app.util.isHidden
import com.elmerio.controller.fragments.BaseFragment
import com.elmerio.controller.fragments.auth.signIn.views.TabContainer
import com.elmerio.controller.fragments.auth.verificationCode.VerificationViewModel
import com.elmerio.model.enums.FragmentFunctionType
import com.elmerio.mokabalalwancom.R
import com.elmerio.view.authentication.commonViews.AuthEmailInput
import com.elmerio.view.commonViews.MobileInputView

class UpdateUserInfoFragment() : BaseFragment(), View.OnClickListener {


    /**
     * True only when arguments exist and do not set is_update_phone to true; with no arguments at
     * all the fragment opens in phone mode. Being lazy, it reads the arguments once.
     */
    private val isEmailMode by lazy {
        arguments.let { it != null && !it.getBoolean("is_update_phone", false) }
    }

    /**
     * Obtained lazily through a ViewModelProvider scoped to this fragment, so the same instance is
     * returned across configuration changes while the fragment lives.
     */
    val viewModel: VerificationViewModel by lazy { ViewModelProvider(this)[VerificationViewModel::class.java] }

    companion object {
        /**
         * Makes the value a static field of the class for Java callers instead of a getter on the
         * companion.
         */
        @JvmField
        val DEFAULT_INDEX = 0
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated without attaching, because the fragment manager adds the returned root to the
        // container itself.
        return inflater.inflate(R.layout.fragment_update_user_info, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Installed before any request can start, because the save buttons only get their click
        // listeners further down.
        viewModel.onResultListener = UpdateUserInfoResponseHandler(this)
        // 6dp converted to pixels once, then shared by the email button and both input
        // backgrounds.
        val radius = view.getSizeInDpAsFloat(6f)
        requireView().findViewById<TextView>(R.id.tv_change_phone_no).setAutomateTypeface()

        requireView().findViewById<TextView>(R.id.tv_save_phone).apply {
            setAutomateTypeface()
            val btnRadius = getSizeInDpAsFloat(6f)
            background = GradientDrawableFactory.createGradient(
                corner = btnRadius,
                solidColor = getAutomateColor()
            ).apply {
                // Replaces the uniform corner with a per-corner array; all four values are equal
                // here, so the button stays evenly rounded.
                setCornerRadii(buildCornerRadii(btnRadius, btnRadius, btnRadius, btnRadius))
            }
        }
        requireView().findViewById<TextView>(R.id.tv_save_phone).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_save_email).setOnClickListener(this)


        requireView().findViewById<TextView>(R.id.tv_change_email).setAutomateTypeface()
        requireView().findViewById<TextView>(R.id.tv_save_email).apply {
            setAutomateTypeface()
            background = GradientDrawableFactory.createGradient(
                corner = radius,
                solidColor = getAutomateColor()
            ).apply {
                setCornerRadii(buildCornerRadii(radius, radius, radius, radius))
            }
        }
        requireView().findViewById<AuthEmailInput>(R.id.edit_change_email).apply {
            background = GradientDrawableFactory.createGradient(
                corner = radius,
                solidColor = ContextCompat.getColor(context, R.color.gray_EE)
            )
        }
        // The submit callback copies the phone input's values into the auth model. A null mobile
        // or country code becomes an empty string, and the country key gets a plus prefix, so a
        // key of 20 is stored as +20.
        requireView().findViewById<MobileInputView>(R.id.edit_change_phone_no).apply {
            background = GradientDrawableFactory.createGradient(
                corner = radius,
                solidColor = ContextCompat.getColor(context, R.color.gray_EE)
            ).apply {
                setCornerRadii(buildCornerRadii(radius, radius, radius, radius))
            }
        }.argOnClickSubmit = { countryCode, countryKey, mobile ->
            viewModel.authModel.mobile = mobile.orEmpty()
            viewModel.authModel.countryCode = countryCode.orEmpty()
            viewModel.authModel.countryKey = "+${countryKey}"
        }

        // Shows only the form for the current mode and stores the matching auth type, so the two
        // always agree.
        if (isEmailMode) {
            viewModel.authModel.authType = TabContainer.AuthType.Email
            requireView().findViewById<ConstraintLayout>(R.id.change_email_container).isHidden(false)
            requireView().findViewById<ConstraintLayout>(R.id.change_phone_no_container).isHidden(true)
        } else {
            viewModel.authModel.authType = TabContainer.AuthType.Mobile
            requireView().findViewById<ConstraintLayout>(R.id.change_email_container).isHidden(true)
            requireView().findViewById<ConstraintLayout>(R.id.change_phone_no_container).isHidden(false)
        }
    }

    override fun onClick(v: View?) {
        // Compares by reference against freshly looked-up views; a click from any other view
        // matches neither branch and does nothing.
        val isPhoneMode = v == requireView().findViewById<TextView>(R.id.tv_save_phone)
        if (isPhoneMode) {
            if (requireView().findViewById<MobileInputView>(R.id.edit_change_phone_no).validMobile) {
                // The request below reads mobile, countryKey and countryCode from the auth model
                // right after this call, and the submit callback set in onViewCreated is where
                // this fragment writes those fields.
                requireView().findViewById<MobileInputView>(R.id.edit_change_phone_no).getData()

                viewModel.sendVerificationCode(
                    lifecycleOwner = viewLifecycleOwner,
                    requestType = 1,
                    mobile = viewModel.authModel.mobile,
                    countryKey = viewModel.authModel.countryKey,
                    countryCode = viewModel.authModel.countryCode
                )
            } else {
                // If the host listener is null, the invalid number is rejected without any
                // message.
                listener?.onFunctionCall(
                    FragmentFunctionType.ShowElmerioFailedToast,
                    getString(R.string.incorrect_mobile)
                )
            }
        } else if (v == requireView().findViewById<TextView>(R.id.tv_save_email)) {
            if (requireView().findViewById<AuthEmailInput>(R.id.edit_change_email).validEmail) {
                // The same trimmed text is stored in the auth model and passed as the email
                // argument, so leading or trailing spaces never reach the request.
                viewModel.authModel.email = requireView().findViewById<AuthEmailInput>(R.id.edit_change_email).etInput.text.toString().trim()

                viewModel.sendVerificationCode(
                    lifecycleOwner = viewLifecycleOwner,
                    requestType = 2,
                    email = requireView().findViewById<AuthEmailInput>(R.id.edit_change_email).etInput.text.toString().trim()
                )
            } else {
                listener?.onFunctionCall(
                    FragmentFunctionType.ShowElmerioFailedToast,
                    getString(R.string.incorrect_email)
                )
            }
        }
    }
}
