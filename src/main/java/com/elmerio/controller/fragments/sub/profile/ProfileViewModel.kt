/*
 * Keeps profile screen state that must outlive a fragment view (the inflated root, a load flag and
 * the chosen gender) and starts profile requests. Each fetchProfile call builds a new
 * ProfileRequests, passes the form values through and observes the result with a ProfileObserver
 * built on this view model, for as long as the given lifecycle owner allows.
 */
package com.elmerio.controller.fragments.sub.profile

import android.view.View
import app.network.Resource
import app.repo.ProfileRequests
import app.ui.profile.ProfileObserver
import com.elmerio.model.User
import java.io.File
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel

class ProfileViewModel : ViewModel() {

    /**
     * Assigned by the fragment before its first fetch.
     */
    var resultObserver: (Resource<*>.() -> Unit)? = null
    /**
     * The fragment reads this flag in onViewCreated to decide whether to repeat its setup.
     */
    var isLoaded: Boolean = false
    var rootView: View? = null

    /**
     * Starts as male and is updated by the gender dialog; it is the default gender for each
     * request.
     */
    var genderType: User.GenderType = User.GenderType.male


    // requestType is 1 when loading the profile and 2 when saving the edited profile
    fun fetchProfile(
        requestType: Int,
        lifecycleOwner: LifecycleOwner,
        firstName: String = "",
        lastName: String = "",
        userImagePath: String? = "",
        selectedImageFile: File? = null,
        birthDay: String = "",
        genderType: User.GenderType = this.genderType
    ) {
        // A new ProfileRequests is created for every call, so no request object is shared between
        // loads and saves.
        ProfileRequests().makeRequest(
            requestType = requestType,
            firstName = firstName,
            lastName = lastName,
            userImagePath = userImagePath,
            selectedImageFile = selectedImageFile,
            dateOfBirth = birthDay,
            gender = genderType
        ).observe(
            lifecycleOwner, ProfileObserver
                (this)
        )
    }
}
