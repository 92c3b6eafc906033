/*
 * Reacts to profile network results by updating the profile fragment's views and view model. An
 * error becomes a failure toast built from the response's error messages, and loading shows a
 * spinner. On success, a load fills the form from the returned user, while an update logs an
 * analytics event, shows a success toast and asks the host to refresh the profile. Any other
 * status hides the spinner.
 */
package app.ui.profile

import app.auth2.AnalyticsEvents
import app.network.Resource
import app.network.ResourceStatus
import app.util.castOrNull
import app.util.dispatchFragmentFunction
import app.util.loadImageByGlide
import com.elmerio.controller.fragments.sub.profile.ProfileFragment
import com.elmerio.model.ResponseModel
import com.elmerio.model.User
import com.elmerio.model.components.order.BaseModel
import com.elmerio.model.enums.FragmentFunctionType
import com.elmerio.mokabalalwancom.R
import kotlinx.android.synthetic.main.fragment_profile.*

class ProfileResponseHandler(
    private val fragment: ProfileFragment
) : (Resource<*>) -> Unit {
    override fun invoke(resource: Resource<*>) {
        when (resource.status) {
            ResourceStatus.ERROR -> {
                with(fragment) {
                    // When the data is absent or carries no error, messageError is null and is
                    // still passed to the listener.
                    val messageError = with(resource.data?.castOrNull<BaseModel>()) {
                        this?.error?.getArrayErrorMessages()
                    }
                    listener?.onFunctionCall(
                        FragmentFunctionType.ShowElmerioFailedToast, messageError
                    )
                }
            }
            ResourceStatus.SUCCESS -> {
                with(fragment) {
                    // Request 1 loads the profile; any other request is a profile update
                    when (resource.reqId) {
                        1 -> {
                            // The user is read from the data field of a ResponseModel; a null user
                            // leaves the form untouched but the profile is still marked as loaded.
                            with(resource.data?.castOrNull<ResponseModel<*>>()?.data as User?) {
                                if (this != null) {
                                    this.avatar?.let {
                                        iv_user_image.loadImageByGlide(it)
                                    }
                                    this.firstName?.let {
                                        et_first_name.setText(it)
                                    }
                                    this.lastName?.let {
                                        et_last_name.setText(it)
                                    }
                                    this.email?.let {
                                        et_email.setText(it)
                                    }
                                    this.phone?.number?.let {
                                        et_phone_no.setText(
                                            it?.toLong().toString()
                                        )
                                    }
                                    this.birthday?.let {
                                        tv_birth_day.text = it
                                    }
                                    // A missing gender defaults to male, and the label follows the
                                    // stored type, so any value other than male shows the female
                                    // string.
                                    viewModel.genderType = (this.gender ?: User.GenderType.male)
                                    tv_gender.text =
                                        getString(if (viewModel.genderType == User.GenderType.male) R.string.male else R.string.female)

                                }
                            }
                            // Set after every successful load, whether or not a user was parsed.
                            viewModel.isLoaded = true
                        }
                        else -> {
                            AnalyticsEvents.logEvent("profile_update")
                            with(fragment.listener) {
                                this?.onFunctionCall(
                                    FragmentFunctionType.ShowElmerioSuccessToast,
                                    resource.data?.castOrNull<BaseModel>()?.message
                                )
                                // After the success toast, the host is told to refresh the profile
                                // through UpdateProfile before the spinner is hidden.
                                this?.dispatchFragmentFunction(FragmentFunctionType.UpdateProfile)
                            }
                            progress_container.hideProgress()
                        }
                    }
                }
            }
            ResourceStatus.LOADING -> {
                with(fragment) {
                    // Shown for any request id; the update branch and any status other than error,
                    // success and loading hide it again.
                    progress_container.showProgress()
                }
            }
            else -> {
                with(fragment) {
                    progress_container.hideProgress()
                }
            }
        }
    }
}
