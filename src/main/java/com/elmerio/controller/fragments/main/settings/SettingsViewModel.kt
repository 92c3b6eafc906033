/*
 * Holds the fragment's cached root view and starts settings requests. Every emitted resource is
 * passed to whichever callback is currently set.
 */
package com.elmerio.controller.fragments.main.settings

import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import app.network.Resource
import app.repo.StoreAboutRequests

class SettingsViewModel : ViewModel() {

    var rootView: View? = null

    fun fetchSettings(lifecycleOwner: LifecycleOwner, type: Int) {
        // Each call makes a new request object and a new observer, both tied to the given owner's
        // lifecycle.
        val liveData = StoreAboutRequests().observeStoreAbout(type)
        liveData.observe(lifecycleOwner, Observer {
            responseCallback?.invoke(it)
        })
    }

    /**
     * If this is null, results are silently dropped.
     */
    var responseCallback: ((resource: Resource<*>) -> Unit)? = null
}
