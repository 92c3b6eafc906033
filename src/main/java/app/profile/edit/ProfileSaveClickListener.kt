/*
 * Handles the profile save button by reading the first and last name fields. It then requests a
 * profile update with those names and the fragment's current avatar name and file.
 */
package app.profile.edit

import android.view.View
import com.elmerio.controller.fragments.restaurant.profile.RestaurantProfileFragment
import com.elmerio.mokabalalwancom.R
import com.elmerio.widgets.ElmerioEditText

class ProfileSaveClickListener(
    private val fragment: RestaurantProfileFragment
) : View.OnClickListener {

    @Override
    override fun onClick(view: View) {
        val firstName =
            fragment.requireView().findViewById<ElmerioEditText>(R.id.et_first_name).text.toString()
                .trim()
        val lastName =
            fragment.requireView().findViewById<ElmerioEditText>(R.id.et_last_name).text.toString()
                .trim()

        // Both names are checked after trimming, so a field holding only spaces blocks the update
        // and the click does nothing, with no message shown.
        if (firstName.isNotEmpty() && lastName.isNotEmpty()) {
            fragment.requestProfileUpdate(
                2,
                firstName,
                lastName,
                fragment.avatarName,
                fragment.avatarFile
            )
        }
    }
}
