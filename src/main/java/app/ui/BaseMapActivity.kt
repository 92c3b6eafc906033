/*
 * Shared base for map screens that tracks location permission, the GoogleMap instance and one
 * marker at the map's centre. A subclass calls getLocationPermissions. If the permissions are
 * already held, or once they are granted, locationEnabled becomes true and onPermissionReady runs;
 * a denial sets it to false. onRequestPermissionsResult forwards results to EasyPermissions, which
 * then calls these callbacks. onMapReady stores the map and sets the my-location layer from the
 * current locationEnabled. updateLocationMarker drops a marker at the camera centre in place of
 * the previous one.
 */
package app.ui

import android.annotation.SuppressLint
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.elmerio.mokabalalwancom.R
import androidx.appcompat.app.AppCompatActivity
import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.EasyPermissions
import pub.devrel.easypermissions.PermissionRequest

abstract class BaseMapActivity : AppCompatActivity(), EasyPermissions.PermissionCallbacks, OnMapReadyCallback {

    var googleMap: GoogleMap? = null
    /**
     * currentMarker is the marker kept on the map; lastMarker is the most recently added one and
     * equals currentMarker after each update.
     */
    var currentMarker: Marker? = null
    var lastMarker: Marker? = null
    /**
     * Read only in onMapReady, so changing it after the map is ready does not toggle the
     * my-location layer.
     */
    open var locationEnabled = false


    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {
        locationEnabled = true
        onPermissionReady()
    }

    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
        locationEnabled = false
    }

    abstract fun onPermissionReady()

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Without this forwarding, EasyPermissions never calls onPermissionsGranted,
        // onPermissionsDenied or the @AfterPermissionGranted method.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    @SuppressLint("MissingPermission")
    override fun onMapReady(map: GoogleMap) {
        googleMap = map
        googleMap?.uiSettings?.setMyLocationButtonEnabled(true)
        googleMap?.setMyLocationEnabled(locationEnabled)
    }

    /**
     * The 1000 here must match the request code in the builder below so EasyPermissions runs this
     * method again once both permissions are granted.
     */
    @AfterPermissionGranted(1000)
    internal fun getLocationPermissions() {
        val perms = arrayOf("android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION")
        if (EasyPermissions.hasPermissions(this, *perms)) {
            locationEnabled = true
            onPermissionReady()
        } else {
            EasyPermissions.requestPermissions(
                PermissionRequest.Builder(this, 1000, *perms)
                    .setRationale(R.string.location_rationale)
                    .setPositiveButtonText(R.string.rationale_ask_ok)
                    .setNegativeButtonText(R.string.rationale_ask_cancel)
                    .build()
            )
        }

    }

    fun updateLocationMarker() {

        // The camera target is the map centre; while googleMap is null nothing is added or
        // removed.
        val draggedLocation = googleMap?.cameraPosition?.target
        draggedLocation?.let {

            lastMarker = googleMap?.addMarker(MarkerOptions()
                    .title(getString(R.string.location))
                    .position(LatLng(it.latitude, it.longitude))
                    .icon(BitmapDescriptorFactory.defaultMarker(0.0f)))

            // The new marker is added before the old one is removed. For example, on the first
            // call currentMarker is null, so one marker is added; on the second call the first
            // marker is removed.
            currentMarker?.remove()
            currentMarker = lastMarker
        }
    }


}
