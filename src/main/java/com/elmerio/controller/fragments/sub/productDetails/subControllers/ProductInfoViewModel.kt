/*
 * Stores a single nullable root view reference inside a ViewModel.
 */
package com.elmerio.controller.fragments.sub.productDetails.subControllers

import android.view.View

import androidx.lifecycle.ViewModel

class ProductInfoViewModel : ViewModel() {
    var rootView: View? = null
}
