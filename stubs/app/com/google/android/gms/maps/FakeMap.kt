package com.google.android.gms.maps

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import com.google.android.gms.dynamic.IObjectWrapper
import com.google.android.gms.dynamic.ObjectWrapper
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate
import com.google.android.gms.maps.internal.IGoogleMapDelegate
import com.google.android.gms.maps.internal.IMapFragmentDelegate
import com.google.android.gms.maps.internal.IMapViewDelegate
import com.google.android.gms.maps.internal.zzap
import com.google.android.gms.maps.internal.zzbz
import com.google.android.gms.maps.internal.zze
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import java.lang.reflect.Method
import java.lang.reflect.Proxy

/**
 * Stands in for the Google Play services map service, which the host (Robolectric) lacks: the maps library
 * (MapView, SupportMapFragment, GoogleMap) is the real one, its service side answers here. The host installs it;
 * each map handed to the app holds a camera and markers, and moveTo plays the user moving the map.
 */
class FakeMap {
    var camera = CameraPosition(LatLng(0.0, 0.0), 2f, 0f, 0f)
    private var onMove: Any? = null

    /**
     * animateCamera jumps at once and never calls a callback passed with it, unlike Play services.
     */
    val delegate = proxy<IGoogleMapDelegate> { m, args ->
        when (m.name) {
            "getCameraPosition" -> camera
            "moveCamera", "animateCamera" -> { camera = ObjectWrapper.unwrap(args[0] as IObjectWrapper); null }
            "addMarker" -> marker((args[0] as MarkerOptions).position)
            "setOnCameraMoveListener" -> { onMove = args[0]; null }
            "getUiSettings" -> proxy<com.google.android.gms.maps.internal.IUiSettingsDelegate> { _, _ -> null }
            else -> null
        }
    }

    private fun marker(at: LatLng): com.google.android.gms.internal.maps.zzt {
        var position = at
        return proxy { m, args ->
            when (m.name) {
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

    companion object {
        /** The map last handed to the app. */
        var last: FakeMap? = null
            private set

        private inline fun <reified T> proxy(crossinline answer: (Method, Array<out Any?>) -> Any?): T =
            Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, m, args ->
                answer(m, args ?: emptyArray<Any?>()) ?: when (m.returnType) {
                    java.lang.Boolean.TYPE -> m.name == "isReady"
                    Integer.TYPE -> 0
                    java.lang.Float.TYPE -> 0f
                    else -> null
                }
            } as T

        /** A map view's or map fragment's service side: a plain view, and a new map for each getMapAsync. */
        private inline fun <reified T> mapHolder(context: Context?): T {
            val view = context?.let { View(it) }
            return proxy { m, args ->
                when (m.name) {
                    "getView" -> ObjectWrapper.wrap(view)
                    "onCreateView" -> ObjectWrapper.wrap(View(ObjectWrapper.unwrap<LayoutInflater>(args[0] as IObjectWrapper).context))
                    "getMapAsync" -> {
                        val map = FakeMap().also { last = it }
                        // the service answers later, on the main thread
                        Handler(Looper.getMainLooper()).post { (args[0] as zzap).zza(map.delegate) }
                        null
                    }
                    else -> null
                }
            }
        }

        /** Hands the maps library this service, as Play services does once found on the device. */
        fun install() {
            val creator = proxy<zze> { m, args ->
                val context = (args.firstOrNull() as? IObjectWrapper)?.let { ObjectWrapper.unwrap<Any>(it) as? Context }
                when (m.returnType) {
                    IMapViewDelegate::class.java -> mapHolder<IMapViewDelegate>(context)
                    IMapFragmentDelegate::class.java -> mapHolder<IMapFragmentDelegate>(context)
                    // newLatLng sets zoom 14 here, whereas Play services keeps the current zoom.
                    ICameraUpdateFactoryDelegate::class.java -> proxy<ICameraUpdateFactoryDelegate> { c, a ->
                        ObjectWrapper.wrap(when (c.name) {
                            "newLatLngZoom" -> CameraPosition(a[0] as LatLng, a[1] as Float, 0f, 0f)
                            "newLatLng" -> CameraPosition(a[0] as LatLng, 14f, 0f, 0f)
                            "newCameraPosition" -> a[0]
                            else -> null
                        })
                    }
                    com.google.android.gms.internal.maps.zze::class.java ->
                        proxy<com.google.android.gms.internal.maps.zze> { _, _ -> ObjectWrapper.wrap("icon") }
                    else -> null
                }
            }
            zzbz::class.java.declaredFields.single { it.type == zze::class.java }.apply { isAccessible = true }.set(null, creator)
        }
    }
}
