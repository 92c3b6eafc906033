/*
 * Holds the comments and offers root view in a ViewModel across view rebuilds.
 */
package com.elmerio.controller.fragments.sub.productDetails.subControllers

import android.view.View

import androidx.lifecycle.ViewModel

class CommentsAndOffersViewModel : ViewModel() {
    var rootView: View? = null
}
