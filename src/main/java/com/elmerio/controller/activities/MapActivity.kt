package com.elmerio.controller.activities

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import app.prefs.AppSettingStore
import g.injection.ToastStyle.ToastType
import app.ui.BaseMapActivity
import app.util.setAutomateTypeface
import g.injection.ToastStyle.showCustomToast
import com.google.android.gms.common.api.Status
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.LatLng
import com.google.android.libraries.places.api.Places
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.widget.AutocompleteSupportFragment
import com.google.android.libraries.places.widget.listener.PlaceSelectionListener
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode
import com.elmerio.model.MapLocation
import com.elmerio.mokabalalwancom.R
import org.json.JSONObject

class MapActivity : BaseMapActivity(){

    /**
     * Lazily parse the location details from the intent and convert it to a MapLocation object.
     * If the intent does not have a "location_details" string extra, or if the string extra is null,
     * the locationDetails property will be null.
     */
    private val locationDetails : MapLocation? by lazy {
        intent.getStringExtra("location_details")?.let { MapLocation(JSONObject(it)) }
    }


    companion object {
        const val initialValue = 0
    }

    /**
     * Lazily initializes a [FusedLocationProviderClient] instance for retrieving the device's last location.
     */
    private val locationClient by lazy(LazyThreadSafetyMode.NONE) {
        FusedLocationProviderClient(this)
    }

    /**
     * Called once the map is ready for interaction.
     * Moves the camera to the default location, updates the location marker
     * and keeps it updated while the camera moves.
     *
     * @param googleMap The [GoogleMap] that is now ready to be used.
     */
    override fun onMapReady(googleMap: GoogleMap) {
        super.onMapReady(googleMap)
        // Opens on a fixed point at zoom 6 so the map shows a wide area before any device location
        // or passed-in location is known.
        this.googleMap?.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(24.1033273, 46.0391843), 6f))
        updateLocationMarker()
        // Keeps the marker in step with the camera, so the confirmed position is whatever the
        // camera rests on.
        this.googleMap?.setOnCameraMoveListener { updateLocationMarker() }
    }

    @SuppressLint("MissingPermission")
    override fun onPermissionReady(){
        locationClient?.lastLocation?.addOnSuccessListener { location ->
            location?.let { currentLocation ->
                val specifiedLocation = if (locationDetails?.lat != null && locationDetails?.lng != null) LatLng(locationDetails?.lat!!, locationDetails?.lng!!) else null
                // A location passed in the intent takes priority over the device's last location;
                // when the last location is null, nothing moves at all.
                specifiedLocation?.let { moveToLocation(it) } ?: run {
                    moveToLocation(LatLng(currentLocation.latitude, currentLocation.longitude))
                    updateLocationMarker()
                }
            }
    }}

    override var locationEnabled: Boolean
        get() = super.locationEnabled
        set(value) {
            // Map setup runs only while the view is not activated, so setting this property again
            // does not set the map up twice.
            if (!findViewById<MapView>(R.id.map_view).isActivated) {
                super.locationEnabled = value
                // The view's lifecycle calls are made by hand, in create, resume, then getMapAsync
                // order, so onMapReady is later called on this activity.
                findViewById<MapView>(R.id.map_view).onCreate(null)
                findViewById<MapView>(R.id.map_view).onResume()
                findViewById<MapView>(R.id.map_view).getMapAsync(this)
            }
        }

    /** Moves the camera to the given location and refreshes the marker. **/
    private fun moveToLocation(latLng: LatLng) {
        googleMap?.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 14f))
        updateLocationMarker()
    }

    /** A listener that is used to handle the selection of a place in the autocomplete widget.**/
    private val placeSelectionListener = object : PlaceSelectionListener {
        override fun onPlaceSelected(place: Place) {
            val latLng = place.latLng
            if(latLng!=null){
                moveToLocation(LatLng(latLng.latitude,latLng.longitude))
            }
        }
        // Errors from the search widget are ignored, so the map stays where it was.
        override fun onError(status: Status) {}
    }
    override fun onDestroy() {
        // The map is started by hand in onPermissionReady, so it is released here.
        findViewById<MapView>(R.id.map_view)?.run { onPause(); onDestroy() }
        super.onDestroy()
    }

    /** Called when the activity is starting. **/
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_map)

        val confirmBtnTV = findViewById<TextView>(R.id.tv_confirm_location)
        confirmBtnTV.setAutomateTypeface(1)

        if (locationDetails != null) {
            val apiKey = AppSettingStore.getInstance().loadAppSetting(this).services?.googleMaps?.apiKey
            // The search box shows only when the passed location allows places and a Maps key is
            // set; without location details it stays hidden.
            if (locationDetails?.isSupportLocationPlaces == true && !apiKey.isNullOrEmpty()) {
                findViewById<FrameLayout>(R.id.holder_autocomplete_fragment).visibility = View.VISIBLE
                val autocompleteFragment = supportFragmentManager.findFragmentById(R.id.autocomplete_fragment) as AutocompleteSupportFragment
                autocompleteFragment.view?.setBackgroundColor(Color.WHITE)
                // Places must be initialized with the key before the fragment is used for
                // searches.
                Places.initialize(this,apiKey)
                // Only the name and coordinates are requested; a place without coordinates is
                // ignored on selection.
                autocompleteFragment.setPlaceFields(listOf(Place.Field.NAME, Place.Field.LAT_LNG))
                autocompleteFragment.setOnPlaceSelectedListener(placeSelectionListener)
                autocompleteFragment.setActivityMode(AutocompleteActivityMode.OVERLAY)
            }
        }
        getLocationPermissions()
    }

    /** Called when the confirm location button is clicked. **/
    @Suppress("UNUSED_PARAMETER")
    fun onHandleConfirmLocationClick(xmlView: View) {
        // The result is the marker's position; with no marker yet, the user is asked to choose a
        // location and the activity stays open.
        val latLng = lastMarker?.position
        if (latLng != null){
            val intent = Intent().apply {
                // The result is sent as a two-element array, latitude first, then longitude.
                putExtra("latLng", doubleArrayOf(latLng.latitude, latLng.longitude))
            }
            setResult(Activity.RESULT_OK, intent)
            finish()
        }else{
            showCustomToast(this,getString(R.string.please_select_the_location),ToastType.DANGER)
        }
    }
}
