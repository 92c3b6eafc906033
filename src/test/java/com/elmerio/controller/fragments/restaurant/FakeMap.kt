package com.elmerio.controller.fragments.restaurant

import com.google.android.gms.dynamic.ObjectWrapper
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate
import com.google.android.gms.maps.internal.IGoogleMapDelegate
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import java.lang.reflect.Proxy

/**
 * Stands in for the Google Play services map service, which the host (Robolectric) lacks: the maps library is the
 * real one, its service side answers here. Holds a camera and markers, and plays the user moving the map.
 */
class FakeMap {
    var camera = CameraPosition(LatLng(0.0, 0.0), 2f, 0f, 0f)
    private var onMove: Any? = null

    private inline fun <reified T> proxy(crossinline answer: (String, Array<out Any?>) -> Any?): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, m, args ->
            answer(m.name, args ?: emptyArray<Any?>()) ?: when (m.returnType) {
                java.lang.Boolean.TYPE -> false
                Integer.TYPE -> 0
                java.lang.Float.TYPE -> 0f
                else -> null
            }
        } as T

    val map = GoogleMap(proxy<IGoogleMapDelegate> { name, args ->
        when (name) {
            "getCameraPosition" -> camera
            "moveCamera", "animateCamera" -> { camera = ObjectWrapper.unwrap(args[0] as com.google.android.gms.dynamic.IObjectWrapper); null }
            "addMarker" -> marker((args[0] as MarkerOptions).position)
            "setOnCameraMoveListener" -> { onMove = args[0]; null }
            "getUiSettings" -> proxy<com.google.android.gms.maps.internal.IUiSettingsDelegate> { _, _ -> null }
            else -> null
        }
    })

    private fun marker(at: LatLng): com.google.android.gms.internal.maps.zzt {
        var position = at
        return proxy { name, args ->
            when (name) {
                "getPosition" -> position
                "setPosition" -> { position = args[0] as LatLng; null }
                "getId" -> "m$position"
                else -> null
            }
        }
    }

    /** The user drags the map so its centre is at [to]. */
    fun moveTo(to: LatLng) {
        camera = CameraPosition(to, camera.zoom, 0f, 0f)
        onMove?.let { com.google.android.gms.maps.internal.zzr::class.java.getMethod("onCameraMove").invoke(it) }
    }

    /** The service answers getMapAsync. */
    fun ready(callback: OnMapReadyCallback) = callback.onMapReady(map)

    companion object {
        /** What MapsInitializer does once the service is there: the camera and icon factories. */
        fun initialize() {
            CameraUpdateFactory.zza(FakeMap().proxy<ICameraUpdateFactoryDelegate> { name, args ->
                ObjectWrapper.wrap(when (name) {
                    "newLatLngZoom" -> CameraPosition(args[0] as LatLng, args[1] as Float, 0f, 0f)
                    "newLatLng" -> CameraPosition(args[0] as LatLng, 14f, 0f, 0f)
                    "newCameraPosition" -> args[0]
                    else -> null
                })
            })
            BitmapDescriptorFactory.zza(FakeMap().proxy<com.google.android.gms.internal.maps.zze> { _, _ -> ObjectWrapper.wrap("icon") })
        }
    }
}
