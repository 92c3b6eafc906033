/*
 * Handles every Resource status the verification code screen receives and picks the next step from
 * the request id. On success, ids 3 and 4 log analytics and then either open registration or store
 * the login token and finish the auth flow. Ids 8 and 9 show a toast and leave the screen. Errors
 * clear the pin and show the server's messages, and LOADING and DONE switch the submit button
 * between its busy and normal look. All work runs against the fragment's views, view model,
 * listener and NavController.
 */
package app.auth.verificationcode

import android.os.Bundle
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.navigation.fragment.findNavController
import app.auth2.AnalyticsEvents
import app.network.ResourceStatus
import app.network.Resource
import app.util.castOrNull
import app.util.dispatchFragmentFunction
import app.util.forceHideKeyboard
import app.util.getPreferencesEditor
import com.elmerio.controller.fragments.auth.signIn.views.TabContainer.AuthType
import com.elmerio.controller.fragments.auth.verificationCode.VerificationCodeFragment
import com.elmerio.model.LoginModel
import com.elmerio.model.components.order.BaseModel
import com.elmerio.model.enums.FragmentFunctionType
import com.elmerio.model.eventBus.NotificationToken
import com.elmerio.model.singleton.AppSettingsHolder
import com.elmerio.mokabalalwancom.R
import kotlinx.android.synthetic.main.fragment_verification_code.*
import org.greenrobot.eventbus.EventBus

class VerificationResponseHandler(
    private val fragment: VerificationCodeFragment
) : Function1<Resource<*>, Unit> {

    override fun invoke(response: Resource<*>) {

        when (response.status) {
            ResourceStatus.SUCCESS -> {

                // Request ids other than 3, 4, 8 and 9 are ignored on success.
                when (response.reqId) {
                    3, 4 -> {
                        // castOrNull gives null when data is not a LoginModel; the nested when
                        // then matches no case and nothing happens.
                        val loginModel = response.data.castOrNull<LoginModel>()
                        // check success response for login|register
                        when (
                            fragment.authModelLazy?.authType?.apply {
                                // This apply only logs analytics for the auth type. The outer when
                                // has only an else branch, so the navigation below runs whether or
                                // not authType is null.
                                when (this) {
                                    AuthType.Email -> {
                                        AnalyticsEvents.logEvent("login_email")
                                        // The email or mobile is set as the analytics user id only
                                        // when it is non-null.
                                        fragment.authModelLazy?.email?.let {
                                            AnalyticsEvents.setUserId(it)
                                        }
                                    }
                                    AuthType.Mobile -> {
                                        AnalyticsEvents.logEvent("login_mobile")
                                        fragment.authModelLazy?.mobile?.let {
                                            AnalyticsEvents.setUserId(it)
                                        }
                                    }
                                }
                            }
                        ) {
                            else -> {
                                // go to next fragment as new user
                                when (loginModel?.case) {
                                    // A new customer is sent to registration with the title under
                                    // "the_title" and the view model's authModel, stored as a
                                    // Serializable, under "auth_model".
                                    LoginModel.Case.NewCustomer,
                                    -> {
                                        AnalyticsEvents.logEvent("register_new")

                                        fragment.apply {
                                            val title = getString(R.string.registration_title)
                                            val authModel = viewModel.authModel

                                            val bundle = Bundle().apply {
                                                putString("the_title", title)
                                                putSerializable("auth_model", authModel)
                                            }
                                            findNavController().navigate(
                                                R.id.action_verificationCodeFragment_to_registerUserFragment,
                                                bundle,
                                                null
                                            )
                                        }
                                    }
                                    // This branch does its work only when both the activity and
                                    // the token are non-null; otherwise the screen stays as it is.
                                    LoginModel.Case.Authenticated,
                                    -> {
                                        fragment.activity?.apply {
                                            loginModel?.token?.apply {
                                                AnalyticsEvents.logEvent("login")
                                                // The token is held in memory first, then saved to
                                                // preferences as "token" together with the save time
                                                // in milliseconds under "token_time".
                                                AppSettingsHolder.token = this

                                                getPreferencesEditor()
                                                    .putString("token", this)
                                                    .putLong(
                                                        "token_time",
                                                        System.currentTimeMillis()
                                                    )
                                                    .apply()
                                                // The token is posted on the default EventBus as
                                                // NotificationToken before the auth flow is told to
                                                // finish.
                                                EventBus.getDefault().post(NotificationToken(this))

                                                // register token success, then close auth flow
                                                fragment.listener?.dispatchFragmentFunction(
                                                    FragmentFunctionType.Finish
                                                )
                                            }

                                        }
                                    }
                                    else -> {}
                                }
                            }
                        }
                    }
                    8, 9 -> {
                        // If data is not a BaseModel, or its success is null, a failure toast
                        // without a message is dispatched instead.
                        val baseModel = response.data.castOrNull<BaseModel>()
                        fragment.apply {
                            baseModel?.success?.let { success ->
                                if (success) {
                                    // Success and failure both pass the server's message as toast
                                    // data; only the toast type differs.
                                    listener?.onFunctionCall(
                                        functionType = FragmentFunctionType.ShowElmerioSuccessToast,
                                        data = baseModel.message
                                    )
                                } else {
                                    listener?.onFunctionCall(
                                        functionType = FragmentFunctionType.ShowElmerioFailedToast,
                                        data = baseModel.message
                                    )
                                }
                            } ?: listener?.dispatchFragmentFunction(
                                FragmentFunctionType.ShowElmerioFailedToast
                            )
                            // always go back to auth
                            requireActivity().forceHideKeyboard()
                            // The keyboard is hidden before popping, and the pop happens whatever
                            // the result was.
                            findNavController().popBackStack()
                        }
                    }
                    else -> {
                        // do nothing
                    }
                }
            }
            ResourceStatus.ERROR -> {
                fragment.apply {
                    // clear text
                    pin_view.setText("")
                    // A toast appears only when data casts to BaseModel and an error with array
                    // messages is present; otherwise the error only clears the pin.
                    response.data.castOrNull<BaseModel>()?.error?.getArrayErrorMessages()?.apply {
                        listener?.onFunctionCall(
                            functionType = FragmentFunctionType.ShowElmerioFailedToast,
                            data = this
                        )
                    }
                }
            }
            ResourceStatus.DONE -> {
                // DONE hands the button to showContent, while LOADING sets its state directly
                // below.
                fragment.tv_btn_submit.showContent()
            }
            ResourceStatus.LOADING -> {
                fragment.tv_btn_submit.apply {
                    // Disabling the button blocks repeat submits while the request runs.
                    isEnabled = false
                    with(progressBar) {
                        isVisible = true
                    }
                    with(titleView) {
                        // isInvisible hides the title but keeps its space, so the button keeps its
                        // size while the progress bar shows.
                        isInvisible = true
                    }
                }
            }
        }
    }

}
