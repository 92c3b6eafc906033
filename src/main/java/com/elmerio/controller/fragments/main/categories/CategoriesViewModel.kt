/*
 * Keeps the categories fragment's root view and response callback beyond the life of its view.
 * loadCategories forwards each emitted Resource to whichever callback is set when that Resource
 * arrives, and drops it when none is set.
 */
package com.elmerio.controller.fragments.main.categories

import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import app.network.Resource
import app.repo.CategoryRequests

class CategoriesViewModel : ViewModel() {

    var rootView: View? = null
    var responseCallback: ((Resource<*>) -> Unit)? = null

    fun loadCategories(lifecycleOwner: LifecycleOwner) {

        CategoryRequests().makeRequest(1).observe(lifecycleOwner) {
           responseCallback?.invoke(it)
        }
    }

}
