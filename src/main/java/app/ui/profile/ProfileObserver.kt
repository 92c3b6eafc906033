/*
 * Forwards each observed resource to the profile view model's result callback; nothing happens
 * while that callback is null.
 */
package app.ui.profile

import androidx.lifecycle.Observer
import app.network.Resource
import com.elmerio.controller.fragments.sub.profile.ProfileViewModel

class ProfileObserver(
    private val viewModel: ProfileViewModel
) : Observer<Resource<*>> {
    override fun onChanged(
        resource: Resource<*>
    ) {
        viewModel.resultObserver?.invoke(resource)
    }
}
