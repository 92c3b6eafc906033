/*
 * Success callback for a last-known-location request that centers the AddNewAddressFragment map on
 * the returned position at zoom level 14, then has the fragment update its marker at the camera.
 */
package app.newaddress

import android.location.Location
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.tasks.OnSuccessListener
import com.elmerio.controller.fragments.restaurant.addNewAddress.AddNewAddressFragment

class LastLocationListener<TResult>(private val fragment : AddNewAddressFragment): OnSuccessListener<TResult> {
    override fun onSuccess(location: TResult?) {
        // A null location leaves both the map and the marker unchanged.
        location as Location?
        if (location != null) {
            val currentLatLng = LatLng(location.latitude, location.longitude)
            fragment.googleMap?.moveCamera(CameraUpdateFactory.newLatLngZoom(currentLatLng, (14).toFloat()))
            // Runs after moveCamera so the marker is placed for the new camera position.
            fragment.updateMarkerAtCamera()
        }
    }
}
