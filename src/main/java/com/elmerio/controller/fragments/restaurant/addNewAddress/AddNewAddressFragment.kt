/*
 * Lets the user pick an address on a map and save it under a name. The map opens on the branch
 * passed as JSON in the arguments. Without that branch it opens on the device's last location, if
 * permission was granted. Each camera move puts the marker at the camera centre. A search menu
 * action opens place autocomplete, and its result recentres the map. The select button opens the
 * name sheet, whose callback sends the marker position and the name as a request observed for its
 * state.
 */
package com.elmerio.controller.fragments.restaurant.addNewAddress

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.tasks.TaskExecutors
import com.google.android.libraries.places.api.Places
import com.google.android.libraries.places.widget.Autocomplete
import com.elmerio.controller.fragments.RestaurantBaseFragment
import com.elmerio.mokabalalwancom.R
import com.elmerio.model.BranchRestaurant
import com.elmerio.model.singleton.AppSettingsHolder
import com.elmerio.widgets.ElmerioIcons
import com.google.gson.Gson
import app.newaddress.LastLocationListener
import app.newaddress.PlacesSearchClickListener
import app.newaddress.RequestStateObserver
import app.prefs.AppSettingStore
import app.repo.RestaurantRequests
import app.util.GradientDrawableFactory
import app.util.LayoutSize
import app.util.getAutomateColor
import app.util.LayoutParamsFactory
import app.util.getSizeInDP as getSizeInDp
import app.util.getSizeInDPAsFloat as getSizeInDpAsFloat
import app.util.getSizeInDPAsFloat
import kotlinx.android.synthetic.main.fragment_add_new_address.*

class AddNewAddressFragment : RestaurantBaseFragment(),OnMapReadyCallback {

    var googleMap: GoogleMap? = null
    // The marker shown on the map, replaced on each camera move; its position is what gets saved.
    private var currentMarker: Marker? = null
    // Holds the marker just added until it becomes currentMarker.
    private var marker: Marker? = null
    // Read from the "isHavePermissions" argument; it gates the my-location layer and the
    // last-location lookup.
    private var hasPermissions = false
    var nameBottomSheet: AddAddressNameBottomSheetFragment? = null

    // The address being edited, parsed from JSON. Null means a new address is being added.
    private val branch: BranchRestaurant? by lazy {
        arguments?.getString("branch")?.let {
            Gson().fromJson(it, BranchRestaurant::class.java) as BranchRestaurant?
        }
    }

    // Left unsynchronized; it is first used in onMapReady, which the map calls on the main thread.
    private val locationClient by lazy(LazyThreadSafetyMode.NONE) {
        FusedLocationProviderClient(requireActivity())
    }

    // Registered as a field initializer, so registration happens before the fragment starts, as
    // registerForActivityResult requires.
    val placeLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (it.resultCode == Activity.RESULT_OK && it.data != null) {
                val selectedPlace = Autocomplete.getPlaceFromIntent(it.data!!)

                // A place without coordinates is ignored. Otherwise the camera jumps to zoom 14,
                // and the marker is placed explicitly at the new centre.
                selectedPlace.latLng?.let { pos ->
                    googleMap?.moveCamera(
                        CameraUpdateFactory.newLatLngZoom(LatLng(pos.latitude, pos.longitude), 14f)
                    )
                    updateMarkerAtCamera()
                }
            }
        }

    @SuppressLint("MissingPermission")
    override fun onMapReady(map: GoogleMap) {
        googleMap = map
        // The my-location layer needs location permission, hence the lint suppression and the
        // flag.
        map.isMyLocationEnabled = hasPermissions
        val selectedLat = branch?.lat
        val selectedLng = branch?.lng
        // A branch with both coordinates wins over the device location. A branch missing either
        // coordinate falls through to the last-location lookup.
        if (selectedLat != null && selectedLng != null) {
            map.moveCamera(
                CameraUpdateFactory.newLatLngZoom(
                    LatLng(selectedLat, selectedLng),
                    14f
                )
            )
            updateMarkerAtCamera()
        } else if (hasPermissions) {
            // The last known location is delivered to LastLocationListener on the main thread.
            locationClient.lastLocation?.addOnSuccessListener(
                TaskExecutors.MAIN_THREAD,
                LastLocationListener(this)
            )
        }

        map.setOnCameraMoveListener {
            updateMarkerAtCamera()
        }
    }

    fun updateMarkerAtCamera() {
        // Does nothing before the map is ready or once the fragment has no context.
        googleMap?.cameraPosition?.target?.let { pos ->
            context?.let { ctx ->
                val markerOptions = MarkerOptions()
                    .title(ctx.getString(R.string.location))
                    .position(LatLng(pos.latitude, pos.longitude))
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.restaurant_marker))
                    .anchor(0.5f, 0.5f)

                // The new marker is added before the old one is removed, so each call leaves a
                // single marker.
                marker = googleMap?.addMarker(markerOptions)
                currentMarker?.remove()
                currentMarker = marker

            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        hasPermissions = arguments?.getBoolean("isHavePermissions") ?: false
        requireContext().let {
            val ms = AppSettingStore.getInstance().loadAppSetting(it).services?.googleMaps
            // Without a maps API key, the options menu is not enabled and Places is not
            // initialized, so search is unavailable.
            if (!ms?.apiKey.isNullOrEmpty()) {
                setHasOptionsMenu(true)
                Places.initialize(requireContext(), ms!!.apiKey)
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.profile_menu, menu)
        super.onCreateOptionsMenu(menu, inflater)
        context?.let {
            val menuItem: MenuItem = menu.findItem(R.id.menu_save)
            // A view built in code replaces the save item's action view; its clicks go to
            // PlacesSearchClickListener with this fragment.
            val searchButton = ElmerioIcons(it, null).apply {
                text = "\uEF09"
                gravity = Gravity.CENTER
                // 16dp of padding on the left and right.
                getSizeInDp(16.toFloat()).let { spacing ->
                    textSize = 18f
                    setTextColor(AppSettingsHolder.instance.iconColor)
                    setPadding(spacing, 0, spacing, 0)
                }
                layoutParams = LayoutParamsFactory.createLinearParams(LayoutSize.WRAP, LayoutSize.FILL)
                setOnClickListener(PlacesSearchClickListener(this@AddNewAddressFragment))
            }
            menuItem.actionView = searchButton
        }
    }
    override fun onCreateView(  inflater: LayoutInflater,
                                container: ViewGroup?,
                                savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_add_new_address, container, false)
    }
    override fun onDestroyView() {
        // MapView needs its lifecycle forwarded by hand; this pause and destroy pair with the
        // onCreate and onResume in onViewCreated.
        map_view.onPause()
        map_view.onDestroy()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        map_view.run {
            // A null bundle restores no map state; onMapReady sets the camera again.
            onCreate(null)
            onResume()
            getMapAsync(this@AddNewAddressFragment)
        }

        btn_select_location.background = GradientDrawableFactory.createGradient(
            corner = btn_select_location.getSizeInDPAsFloat(8f),
            solidColor = getAutomateColor()
        )

        btn_select_location.setOnClickListener {
            nameBottomSheet = AddAddressNameBottomSheetFragment {
                val locLat = currentMarker?.position?.latitude
                val locLng = currentMarker?.position?.longitude
                // No request is sent while no marker has been placed yet.
                if (locLat != null && locLng != null) {
                    // Mode 3 is used without a branch and 4 with one; the branch id goes along as
                    // the address id, or 0 when there is none.
                    val mode = if (branch == null) 3 else 4
                    RestaurantRequests().makeRestaurantRequest(
                        mode = mode,
                        name = it,
                        locLat = locLat,
                        locLng = locLng,
                        addressId = branch?.id ?: 0
                    ).observe(viewLifecycleOwner,
                        RequestStateObserver<Any?>(
                            fragment = this,
                            mode = mode
                        )
                    )
                }
            }
            // When editing, the sheet is prefilled with the branch name.
            if (branch != null)
                nameBottomSheet?.arguments = Bundle().apply { putString("name", branch?.name ?: "") }

            // fragmentManager is null once the fragment is detached, and then the sheet is not
            // shown.
            fragmentManager?.let {fm ->
                nameBottomSheet?.show(fm , "AddAddressNameBottomSheetFragment")
            }
        }
    }

    companion object{
        private const val defaultIndex = 0
    }
}
