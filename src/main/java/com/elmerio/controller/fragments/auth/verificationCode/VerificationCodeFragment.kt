/*
 * Shows a screen where the user enters a verification code sent by e-mail or to a mobile number,
 * then sends that code to be checked. The fragment reads an AuthModel and an update flag from its
 * arguments and copies the model into a VerificationViewModel scoped to this fragment. The model's
 * auth type decides whether the e-mail resend button or the mobile resend container is shown. A
 * 30-second countdown keeps the resend controls disabled; it pauses when the fragment stops and
 * resumes when it starts. onCodeEntered sends the code through the view model, with a request type
 * chosen from the auth type and the update flag.
 */
package com.elmerio.controller.fragments.auth.verificationCode

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import app.auth.verificationcode.PinSubmitClickListener
import app.auth.verificationcode.PinTextWatcher
import app.auth.verificationcode.ResendEmailClickListener
import app.auth.verificationcode.ResendSmsClickListener
import app.auth.verificationcode.ResendVoiceClickListener
import app.auth.verificationcode.VerificationResponseHandler
import app.auth2.CountdownTimer
import app.util.GradientDrawableFactory
import app.util.getAutomateColor
import app.util.getButtonBackgroundColor
import app.util.getSizeInDPAsFloat as getSizeInDpAsFloat
import app.util.getSizeInDPAsFloat
import app.util.compatColor as getViewCompatColor
import app.util.setAutomateTypeface
import app.util.isHidden as setHidden
import com.chaos.view.PinView
import com.elmerio.controller.fragments.BaseFragment
import com.elmerio.controller.fragments.auth.verificationCode.views.ResendBtn
import com.elmerio.controller.fragments.auth.verificationCode.views.ResendContainer
import com.elmerio.model.AuthModel
import com.elmerio.mokabalalwancom.R
import com.elmerio.widgets.ElmerioButtonView

class VerificationCodeFragment : BaseFragment() {
    /**
     * Created by startResendTimer, paused in onStop, resumed in onStart, and cancelled and cleared
     * in onDestroy.
     */
    private var resendTimer: CountdownTimer? = null
    /**
     * Kept so that when onViewCreated runs again on the reused root view, the old watcher is
     * removed before a new one is added, and the PinView never holds two.
     */
    private var pinTextWatcher: PinTextWatcher? = null

    /**
     * Scoped to this fragment through ViewModelProvider(this), so it outlives view recreation but
     * not the fragment itself.
     */
    val viewModel: VerificationViewModel by lazy {
        ViewModelProvider(this).get(
            VerificationViewModel::class.java
        )
    }
    /**
     * Null when there are no arguments or the stored value is not an AuthModel; the view model
     * then keeps its default AuthModel.
     */
    val authModelLazy: AuthModel? by lazy {
        arguments?.getSerializable(AUTH_MODEL) as? AuthModel
    }
    /**
     * Null only when the fragment has no arguments; a missing key reads as false.
     */
    private val isUpdateLazy: Boolean? by lazy {
        arguments?.getBoolean(IS_UPDATE)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs on every onCreate, so the argument's model replaces whatever model the view model
        // holds.
        authModelLazy?.let { viewModel.authModel = it }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The inflated view is kept on the view model, so a recreated view reuses the same
        // hierarchy and its entered state instead of inflating again; it is dropped when the
        // fragment is destroyed, so a configuration change inflates a new one.
        if (viewModel.rootView == null) {
            viewModel.rootView =
                inflater.inflate(R.layout.fragment_verification_code, container, false)
        }

        return viewModel.rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Set again on each view creation so that results are handled by the current fragment
        // instance.
        viewModel.onResultListener = VerificationResponseHandler(this)

        requireView().findViewById<TextView>(R.id.tv_message_title)?.setAutomateTypeface(1)
        // auth type ordinal 0 is the e-mail flow, 1 the mobile flow
        when (viewModel.authModel.authType.ordinal) {
            0 -> {
                requireView().findViewById<ResendBtn>(R.id.tv_email_resend)?.setHidden(false)
                requireView().findViewById<ResendContainer>(R.id.resend_container)?.setHidden(true)
                requireView().findViewById<TextView>(R.id.tv_message_title)?.let {
                    it.text = "%s\n%s".format(context?.getString(R.string.email_enter), viewModel.authModel.email)
                }
            }
            1 -> {
                requireView().findViewById<ResendContainer>(R.id.resend_container)?.setHidden(false)
                requireView().findViewById<ResendBtn>(R.id.tv_email_resend)?.setHidden(true)
                requireView().findViewById<TextView>(R.id.tv_message_title)?.let {
                    it.text = "%s\n%s".format(context?.getString(R.string.mobile_enter), viewModel.authModel.mobile)
                }
            }
        }

        requireView().findViewById<TextView>(R.id.tv_counter)
            ?.setAutomateTypeface()

        requireView().findViewById<ResendBtn>(R.id.tv_email_resend)
            ?.setLabels(title = R.string.re_send, icon = 0xed57)

        requireView().findViewById<ElmerioButtonView>(R.id.tv_btn_submit)?.let {
            it.background = GradientDrawableFactory.createGradient(
                solidColor = getButtonBackgroundColor(),
                corner = it.getSizeInDPAsFloat(8f)
            )
        }

        // Called before the listeners are attached, so the resend controls start disabled for the
        // first 30 seconds.
        startResendTimer()
        requireView().findViewById<ElmerioButtonView>(R.id.tv_btn_submit)?.setOnClickListener(
            PinSubmitClickListener(this)
        )
        requireView().findViewById<ResendBtn>(R.id.tv_email_resend)?.setOnClickListener(
            ResendEmailClickListener(this)
        )
        requireView().findViewById<ResendContainer>(R.id.resend_container)?.tvVoiceResend?.setOnClickListener(
            ResendVoiceClickListener(this)
        )
        requireView().findViewById<ResendContainer>(R.id.resend_container)?.tvSMSResend?.setOnClickListener(
            ResendSmsClickListener(this)
        )
        requireView().findViewById<PinView>(R.id.pin_view).requestFocus()
        requireView().findViewById<PinView>(R.id.pin_view).setAnimationEnable(true)
        // The watcher from an earlier onViewCreated is removed here.
        pinTextWatcher?.let { requireView().findViewById<PinView>(R.id.pin_view).removeTextChangedListener(it) }
        pinTextWatcher = PinTextWatcher(this)
        requireView().findViewById<PinView>(R.id.pin_view).addTextChangedListener(
            pinTextWatcher!!
        )
    }

    /**
     * Disables the mobile resend buttons, greys out and disables the e-mail resend button, and
     * starts a new 30-second countdown that ticks every second and updates tv_counter; onFinish
     * enables all of them again.
     */
    fun startResendTimer() {
        view?.findViewById<ResendContainer>(R.id.resend_container)?.setButtonsEnabled(false)
        view?.findViewById<ResendBtn>(R.id.tv_email_resend)?.let {
            it.applyStyle(Color.WHITE, it.getViewCompatColor(R.color.lighter_border3), it.getViewCompatColor(R.color.lighter_border3))
        }
        view?.findViewById<ResendBtn>(R.id.tv_email_resend)?.isEnabled = false
        // Read once and captured by the timer callbacks, so later ticks do not need a context.
        val resendSeparate = context?.getString(R.string.resend_separate)
        resendTimer = object : CountdownTimer(30000, 1000, true) {
            override fun onFinish() {
                // Each callback looks up the fragment's current view, so when that view is gone
                // the update is skipped.
                this@VerificationCodeFragment.view?.findViewById<TextView>(R.id.tv_counter)?.text =
                    "%s %s".format(resendSeparate, "00")
                this@VerificationCodeFragment.view?.findViewById<ResendContainer>(R.id.resend_container)
                    ?.setButtonsEnabled(true)
                val automateColor = getAutomateColor()
                this@VerificationCodeFragment.view?.findViewById<ResendBtn>(R.id.tv_email_resend)
                    ?.applyStyle(Color.WHITE, automateColor, automateColor)
                this@VerificationCodeFragment.view?.findViewById<ResendBtn>(R.id.tv_email_resend)?.isEnabled = true
            }

            override fun onTick(millisUntilFinished: Long) {
                // Whole seconds left, padded to two digits: 9500 ms gives 9 and shows "09", and
                // 12000 ms shows "12".
                val secs = (millisUntilFinished / 1000).let {
                    if (it > 9) "$it" else "0$it"
                }
                this@VerificationCodeFragment.view?.findViewById<TextView>(R.id.tv_counter)?.text =
                    "%s %s".format(resendSeparate, secs)
            }
        }

        resendTimer?.start()
    }

    override fun onStart() {
        super.onStart()
        resendTimer?.resume()
    }

    override fun onStop() {
        super.onStop()
        // Pauses only when a timer exists and is not already paused; a null timer makes the
        // comparison false.
        if (resendTimer?.isPaused() == false) {
            resendTimer?.pause()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling here, and not in onDestroyView, lets the countdown survive view recreation
        // while the fragment lives.
        resendTimer?.cancel()
        resendTimer = null
        viewModel.rootView = null
    }

    override fun onDestroyed() {
    }

    companion object {
        private const val AUTH_MODEL = "auth_model"
        private const val IS_UPDATE = "is_update"
        const val EMAIL_AUTH_TYPE = 0
        /**
         * An empty code is ignored. Otherwise the code is stored on the auth model and sent;
         * isUpdateLazy!! throws when the fragment was created without arguments.
         */
        fun onCodeEntered(activity: VerificationCodeFragment, code: String) {
            if (code.isNotEmpty()) {
                activity.viewModel.authModel.code = code
                // auth type ordinal 0 is the e-mail flow, 1 the mobile flow; updates use their own request types
                when (activity.viewModel.authModel.authType.ordinal) {
                    0 -> {
                        activity.viewModel.sendVerificationCode(
                            lifecycleOwner = activity,
                            requestType = if (activity.isUpdateLazy!!) 9 else 4,
                            code = code,
                            email = activity.viewModel.authModel.email
                        )
                    }
                    1 -> {
                        activity.viewModel.sendVerificationCode(
                            lifecycleOwner = activity,
                            requestType = if (activity.isUpdateLazy!!) 8 else 3,
                            code = code,
                            mobile = activity.viewModel.authModel.mobile,
                            countryKey = activity.viewModel.authModel.countryKey,
                            countryCode = activity.viewModel.authModel.countryCode
                        )
                    }
                }
            }
        }

        /**
         * Builds the arguments this fragment reads; the title goes under "the_title", which this
         * class does not read.
         */
        fun createArguments(title: String, authModel: AuthModel, isUpdate: Boolean): Bundle {
            return Bundle().apply {
                putString("the_title", title)
                putSerializable(AUTH_MODEL, authModel)
                putBoolean(IS_UPDATE, isUpdate)
            }
        }
    }
}
