/*
 * A bottom sheet for changing the user's phone number or email address, with the mode taken from
 * the "is_phone" argument. In phone mode the email input is hidden, and in email mode the mobile
 * input is hidden. Each of the two buttons sends a numeric request type through submitInformation.
 * Email requests go straight from the click handlers, while phone requests go through the
 * argOnClickSubmit callback, which reads verificationRequested to pick the type. Each request
 * carries the PIN view's text and is observed by EditUserInfoObserver for as long as the view
 * lives.
 */
package com.elmerio.controller.fragments.restaurant.profile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.profile.edit.EditUserInfoObserver
import app.repo.AuthRepository
import app.util.GradientDrawableFactory
import app.util.getAutomateColor
import app.util.getSizeInDPAsFloat as getSizeInDpAsFloat
import app.util.getSizeInDPAsFloat
import app.util.compatColor as getViewCompatColor
import app.util.setAutomateTypefaceForEditText as setAutomateEditTextTypefaceWithDefaults
import app.util.isHidden as setHidden
import app.util.isHidden
import com.chaos.view.PinView
import com.elmerio.controller.fragments.BaseBottomSheetFragment
import com.elmerio.model.enums.FragmentFunctionType
import com.elmerio.mokabalalwancom.R
import com.elmerio.view.authentication.commonViews.AuthEmailInput
import com.elmerio.view.commonViews.MobileInputView
import com.elmerio.widgets.ElmerioTextView

class EditUserInformationSheetBottomFragment(var onCompleteCallback: (() -> Unit)? = null) :
    BaseBottomSheetFragment() {

    /**
     * Bundle.getBoolean returns false for a missing key, so the default of true applies only when
     * no arguments bundle was set at all; a bundle without "is_phone" gives email mode.
     */
    val isPhone: Boolean by lazy { arguments?.getBoolean("is_phone")?: true }
    /**
     * Records which button started the phone flow, because the argOnClickSubmit callback cannot
     * see the click; true selects type 8 and false selects type 1.
     */
    var verificationRequested = false

    companion object {
        const val REQUEST_TYPE = 0

        // Sends the entered mobile or email together with the PIN code and observes the result
        fun submitInformation(
            fragment: EditUserInformationSheetBottomFragment,
            type: Int,
            mobile: String = "",
            countryKey: String = "",
            email: String = "",
            countryCode: String = ""
    ) {
            // requireView throws outside the view's lifetime, so this must only run after
            // onViewCreated; the PIN text is sent with every request type, even if it is empty.
            val viewPin = fragment.requireView().findViewById<PinView>(R.id.pin_view)!!
            // A fresh repository is created for each submission, and no instance is kept between
            // calls.
            val viewModel = AuthRepository()
            // Observing with viewLifecycleOwner detaches the observer when the view is destroyed;
            // the repository takes email, mobile, countryCode, countryKey in a different order
            // from this method's parameters.
            viewModel.updateProfileInfo(type, email, mobile, countryCode, countryKey, viewPin.text.toString()).observe(
                fragment.viewLifecycleOwner, EditUserInfoObserver(fragment)
            )
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(
            R.layout.fragment_edit_user_information_sheet_bottom,
            container,
            false
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<MobileInputView>(R.id.auth_mobile_input)?.apply {
            val borderColor = getViewCompatColor(R.color.lighter_border)
            background = GradientDrawableFactory.createGradient(
                strokeColor = borderColor,
                corner = getSizeInDPAsFloat(8f)
            )
        }

        // In phone mode only the email input is hidden; the mobile input keeps its visibility from
        // the layout.
        if (isPhone) {
            requireView().findViewById<ElmerioTextView>(R.id.tv_edit_information)!!.text =
                context?.getString(R.string.edit_phone_number)

            requireView().findViewById<ElmerioTextView>(R.id.tv_message_title)?.apply {
                text = this@EditUserInformationSheetBottomFragment.context?.getString(R.string.mobile_enter)
            }
            requireView().findViewById<AuthEmailInput>(R.id.et_email)!!.isHidden(true)
        } else {
            requireView().findViewById<ElmerioTextView>(R.id.tv_edit_information)!!.text =
                context?.getString(R.string.edit_email)

            requireView().findViewById<ElmerioTextView>(R.id.tv_message_title)?.apply {
                text = this@EditUserInformationSheetBottomFragment.context?.getString(R.string.email_enter)
            }
            requireView().findViewById<AuthEmailInput>(R.id.et_email)!!.isHidden(false)
            // Email mode explicitly shows the email input and hides the mobile input, so the two
            // inputs are never visible together.
            requireView().findViewById<MobileInputView>(R.id.auth_mobile_input)!!.isHidden(true)
        }

        requireView().findViewById<ElmerioTextView>(R.id.btn_send_information)?.apply {
            val automateColor = getAutomateColor()
            background = GradientDrawableFactory.createGradient(
                strokeColor = automateColor,
                corner = getSizeInDPAsFloat(8f)
            )
            setOnClickListener {
                // Resetting to false makes the phone callback submit type 1 rather than 8.
                verificationRequested=false
                val emailInput = requireView().findViewById<AuthEmailInput>(R.id.et_email)!!
                if (isPhone) {
                    val mobileInput = requireView().findViewById<MobileInputView>(R.id.auth_mobile_input)!!
                    // In phone mode nothing is submitted here; the request is sent from the
                    // argOnClickSubmit callback installed at the end of this method.
                    mobileInput?.getData()
                } else {
                    // Only a valid email is sent, as type 2; otherwise a failure toast is
                    // requested through listener, and nothing happens when listener is null.
                    if (emailInput.validEmail) {
                        submitInformation(this@EditUserInformationSheetBottomFragment, 2, email = emailInput.etInput.text.toString())
                    } else {
                        listener?.onFunctionCall(FragmentFunctionType.ShowElmerioFailedToast, getString(R.string.please_enter_required_data))
                    }
                }
            }
        }

        requireView().findViewById<AuthEmailInput>(R.id.et_email)?.apply {
            val borderColor = getViewCompatColor(R.color.lighter_border)
            background = GradientDrawableFactory.createGradient(
                strokeColor = borderColor,
                corner = getSizeInDPAsFloat(8f)
            )

            etInput.setAutomateEditTextTypefaceWithDefaults()
        }

        requireView().findViewById<ElmerioTextView>(R.id.btn_send_verification_code)?.apply {
            verificationRequested=true
            val automateColor = getAutomateColor()
            background = GradientDrawableFactory.createGradient(
                strokeColor = automateColor,
                corner = getSizeInDPAsFloat(8f)
            )
            setOnClickListener {
                // Setting this to true makes the phone callback submit type 8.
                verificationRequested=true
                val emailInput = requireView().findViewById<AuthEmailInput>(R.id.et_email)!!
                if (isPhone) {
                    val mobileInput = requireView().findViewById<MobileInputView>(R.id.auth_mobile_input)!!
                    mobileInput?.getData()
                } else {
                    // In email mode the verification request is sent directly as type 9.
                    submitInformation(this@EditUserInformationSheetBottomFragment, 9, email = emailInput.etInput.text.toString())
                }
            }
        }

        requireView().findViewById<MobileInputView>(R.id.auth_mobile_input)!!.apply {
            // If code, country or mobile is null, nothing is sent and no toast appears. For
            // example, with all three non-null, validMobile true and the verification button
            // pressed last, submitInformation receives type 8 along with the mobile number,
            // country key and country code.
            argOnClickSubmit = { code: String?, country: String?, mobile: String? ->
                if (code != null && country != null && mobile != null) {
                    if (validMobile) {
                        submitInformation(
                            this@EditUserInformationSheetBottomFragment,
                            if (verificationRequested) 8 else 1,
                            mobile = mobile,
                            countryKey = country,
                            countryCode = code
                        )
                    } else {
                        listener?.onFunctionCall(
                            FragmentFunctionType.ShowElmerioFailedToast,
                            getString(R.string.please_enter_required_data)
                        )
                    }
                }
            }
        }
    }
}
