/*
 * Click handler that opens the Places autocomplete overlay for AddNewAddressFragment, asking only
 * for each place's name and coordinates, and hands the built intent to the fragment's
 * placeLauncher to start.
 */
package app.newaddress

import android.view.View
import com.google.android.libraries.places.api.Places
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.widget.Autocomplete
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode
import com.elmerio.controller.fragments.restaurant.addNewAddress.AddNewAddressFragment

class PlacesSearchClickListener(private val fragment : AddNewAddressFragment) : View.OnClickListener {
    override fun onClick(view: View?) {
        // When the Places SDK has not been initialized, the click does nothing.
        if (Places.isInitialized()) {
            val fields = listOf(
                Place.Field.NAME,
                Place.Field.LAT_LNG
            )
            val intent = Autocomplete.IntentBuilder(
                AutocompleteActivityMode.OVERLAY, fields
            ).build(fragment.requireContext())
            fragment.placeLauncher.launch(intent, null)
        }
    }
}
