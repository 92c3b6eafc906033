/*
 * Collects an email and/or mobile number from the user. Two boolean arguments decide which fields
 * are required. On submit, a required field that is invalid triggers a danger toast; otherwise the
 * country ISO code, country key, mobile number and email text go to onSubmitCallback. The rest of
 * onViewCreated only styles the title, body, button and inputs with gradient backgrounds.
 */
package com.elmerio.controller.fragments.sub.productDetails

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import g.injection.ToastStyle.ToastType
import app.util.GradientDrawableFactory
import app.util.getCornerRadii
import app.util.getButtonBackgroundColor
import app.util.getSizeInDP
import app.util.getSizeInDPAsFloat
import app.util.compatColor
import app.util.showCustomToast
import com.elmerio.mokabalalwancom.R
import com.elmerio.view.authentication.commonViews.AuthEmailInput
import com.elmerio.view.commonViews.MobileInputView
import com.elmerio.widgets.ElmerioTextView

class NotifyMeDialog : DialogFragment() {
    /**
     * A missing argument counts as not required.
     */
    private val emailRequired by lazy { arguments?.getBoolean("email_is_required") ?: false }
    private val mobileRequired by lazy { arguments?.getBoolean("mobile_is_required") ?: false }
    /**
     * Assigned in onViewCreated; the submit handler reads both fields, so they must be bound
     * before any click.
     */
    lateinit var emailView: AuthEmailInput
    lateinit var mobileView: MobileInputView

    /**
     * Arguments arrive in the order ISO code, country key, mobile number, email, all taken from
     * the input views at click time.
     */
    var onSubmitCallback: ((countryIsoCode: String, countryKey: String, mobileNo: String, emailStr: String) -> Unit)? =
        null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // Starts as full screen (-1 by -1); onViewCreated then narrows the height to wrap content.
        dialog?.window?.setLayout(-1, -1)
        return inflater.inflate(R.layout.dialog_notifiy_me, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        emailView = view.findViewById(R.id.et_email)
        mobileView = view.findViewById(R.id.auth_mobile_input)

        dialog?.window?.setLayout(-1, ConstraintLayout.LayoutParams.WRAP_CONTENT)

        val titleLayout: LinearLayout = view.findViewById(R.id.title_container)
        val gradientDrawable = GradientDrawableFactory.createGradient(
            solidColor = getButtonBackgroundColor()
        )
        // The first two radii are 8dp and the last two are zero, matching the two radii arguments
        // of the main layout's shape.
        gradientDrawable.cornerRadii = getCornerRadii(
            titleLayout.getSizeInDPAsFloat(8f),
            titleLayout.getSizeInDPAsFloat(8f),
            0f,
            0f,
        )
        titleLayout.background = gradientDrawable

        val mainLayout: ConstraintLayout = view.findViewById(R.id.main_view)
        mainLayout.background = GradientDrawableFactory.createGradient(
            corner = mainLayout.getSizeInDPAsFloat(8f),
            solidColor = mainLayout.compatColor(R.color.white),
        )

        val btnSubmit: ElmerioTextView = view.findViewById(R.id.btn_submit)
        btnSubmit.background = GradientDrawableFactory.createGradient(
            corner = btnSubmit.getSizeInDPAsFloat(8f),
            solidColor = getButtonBackgroundColor(),
        )
        btnSubmit.setOnClickListener {
            // && binds tighter than ||, so submission fails only when a required field is invalid;
            // for example, with email not required, an empty email and a valid mobile still
            // submit.
            if (!emailView.validEmail && emailRequired || !mobileView.validMobile && mobileRequired) {
                btnSubmit.context?.let { context ->
                    val wrongDataTxt = getString(R.string.wrong_data_input)
                    context.showCustomToast(wrongDataTxt, ToastType.DANGER)
                }
            } else {
                // The email text is passed even when it is not required or is invalid, so the
                // receiver may get an empty string.
                onSubmitCallback?.invoke(
                    mobileView.countryIso,
                    mobileView.countryKey,
                    mobileView.mobileNo,
                    emailView.etInput.text.toString(),
                )
            }
        }

        // Unlike the mobile field, the email field's gradient also gets a 1dp size and the
        // light_border color alongside its 8dp corner and white fill.
        emailView.background = GradientDrawableFactory.createGradient(
            emailView.getSizeInDP(1f),
            emailView.compatColor(R.color.light_border),
            emailView.getSizeInDPAsFloat(8f),
            emailView.compatColor(R.color.white),
        )

        mobileView.background = GradientDrawableFactory.createGradient(
            corner = mobileView.getSizeInDPAsFloat(8f),
            solidColor = mobileView.compatColor(R.color.lighter_border),
        )
    }

    /**
     * Supplies the NoMarginsDialog style for this dialog.
     */
    override fun getTheme(): Int {
        return R.style.NoMarginsDialog
    }
}
