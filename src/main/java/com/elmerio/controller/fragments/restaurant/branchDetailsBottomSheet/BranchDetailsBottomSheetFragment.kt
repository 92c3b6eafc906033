/*
 * Shows one restaurant branch in a bottom sheet: contact rows, a working-hours list and a map
 * pinned at the branch. The branch arrives as JSON in the "branch" argument and is parsed once,
 * lazily, into restaurant, which both onViewCreated and onMapReady read. onViewCreated fills or
 * hides each section. Only when both coordinates exist does it start the embedded
 * SupportMapFragment by hand and ask it for the map, so onMapReady runs later as its callback to
 * centre the camera and add the marker.
 */
package com.elmerio.controller.fragments.restaurant.branchDetailsBottomSheet

import android.os.Bundle
import android.os.RemoteException
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.RuntimeRemoteException
import com.google.gson.Gson
import com.elmerio.controller.fragments.BaseBottomSheetFragment
import com.elmerio.mokabalalwancom.R
import com.elmerio.model.BranchRestaurant
import app.util.openExternalUrl as openExternalUrlSilently
import app.util.isHidden as setHidden
import app.workinghours.WorkingHoursAdapter
import kotlinx.android.synthetic.main.fragment_branch_details_bottom_sheet.*

class BranchDetailsBottomSheetFragment : BaseBottomSheetFragment(),
    OnMapReadyCallback {

    // Set only in onMapReady, so it stays null until the map has loaded.
    var map: GoogleMap? = null
    private var mapFragment: SupportMapFragment? = null
    // Parsed on first access from the "branch" argument; with no argument it falls back to a
    // default-constructed BranchRestaurant rather than null.
    val restaurant: BranchRestaurant? by lazy {
        arguments?.getString("branch")?.let {
            Gson().fromJson(it, BranchRestaurant::class.java)
        } ?: BranchRestaurant()
    }

    // Created with the fragment, so it outlives each view; onViewCreated clears it before
    // refilling.
    internal val adapter = WorkingHoursAdapter()

    override fun onMapReady(googleMap: GoogleMap) {
        this.map = googleMap
        googleMap.uiSettings?.let { settings ->
            try {
                // Turns off the map toolbar; a RemoteException from the map service is rethrown
                // unchecked as RuntimeRemoteException.
                settings.isMapToolbarEnabled = false
            } catch (e: RemoteException) {
                throw RuntimeRemoteException(e)
            }
        }
        restaurant?.location?.let {
            // Both coordinates must be non-null; otherwise the camera is not moved and no marker
            // is added.
            it.lat?.let { latLng ->
                it.lng?.let { longLng ->

                    map?.moveCamera(
                        CameraUpdateFactory.newLatLngZoom(
                            LatLng(latLng, longLng),
                            17f
                        )
                    )

                    // moveCamera applies at once, so the target read here is the branch position
                    // just set: lat 30.0, lng 31.2 puts the marker at exactly that point.
                    map?.cameraPosition?.target?.let { target ->
                        map?.let { currentMap ->
                            val markerOptions = MarkerOptions()
                            markerOptions.title(getString(R.string.location))
                            markerOptions.position(
                                LatLng(
                                    target.latitude, target.longitude
                                )
                            )
                            // Uses a custom pin image from resources instead of the default
                            // marker.
                            markerOptions.icon(
                                BitmapDescriptorFactory.fromResource(R.drawable.restaurant_marker))

                            currentMap.addMarker(markerOptions)
                        }
                    }
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val v = inflater.inflate(
            com.elmerio.mokabalalwancom.R.layout.fragment_branch_details_bottom_sheet,
            container,
            false
        )
        return v
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The map lives as a child fragment inside this sheet's layout; the nullable cast gives
        // null when no fragment with that id is found.
        mapFragment = childFragmentManager.findFragmentById(com.elmerio.mokabalalwancom.R.id.map_view) as SupportMapFragment?

        // handle contacts
        restaurant?.contacts?.let { contacts ->
            if (contacts.whatsapp.isNullOrEmpty()) {
                // A null or empty value hides its row; otherwise the row shows the value and opens
                // it on tap. The same rule applies to phone and telephone below.
                tv_whatsapp.setHidden(true)
            } else {
                tv_whatsapp.setTitle(contacts.whatsapp)
                tv_whatsapp.setOnClickListener {
                    // Tapping opens WhatsApp's send link for this number, while the phone rows
                    // open tel: URIs instead.
                    context?.openExternalUrlSilently("https://api.whatsapp.com/send?phone=${contacts.whatsapp}")
                }
            }
            if (contacts.phone.isNullOrEmpty()) {
                tv_phone.setHidden(true)
            } else {
                tv_phone.setTitle(contacts.phone)
                tv_phone.setOnClickListener {
                    context?.openExternalUrlSilently("tel:${contacts.phone}")
                }
            }
            if (contacts.telephone.isNullOrEmpty()) {
                tv_telephone.setHidden(true)
            } else {
                tv_telephone.setTitle(contacts.telephone)
                tv_telephone.setOnClickListener {
                    context?.openExternalUrlSilently("tel:${contacts.telephone}")
                }
            }
        }

        // handle working hours
        if (restaurant?.workingHours.isNullOrEmpty()) {
            tv_working_hours.setHidden(true)
            rv_working_hours.setHidden(true)
        } else {
            // Clearing first matters because the adapter outlives the view; without it, a
            // recreated view would list every entry twice.
            adapter.items.clear()
            adapter.items.addAll(restaurant?.workingHours ?: ArrayList())
            adapter.notifyDataSetChanged()
            rv_working_hours.adapter = adapter
            // Keeps up to 20 off-screen rows built instead of rebinding them.
            rv_working_hours.setItemViewCacheSize(20)
        }

        // handle map
        val location = restaurant?.location
        // If either coordinate is missing, the map card and location text are hidden and the map
        // is never requested, so onMapReady does not run.
        if (location?.lat == null || location?.lng == null) {
            card_container?.setHidden(true)
            tv_location_details.setHidden(true)
        } else {
            mapFragment?.run {
                // Drives the child map fragment's lifecycle by hand, calling onCreate and then
                // onResume before getMapAsync, which later calls onMapReady on this fragment.
                onCreate(null)
                onResume()
                getMapAsync(this@BranchDetailsBottomSheetFragment)
            }
        }
    }

}
