/*
 * Keeps the page screen's cached root view and a result callback, and starts store-about requests
 * whose responses are forwarded to that callback.
 */
package com.elmerio.controller.fragments.sub.pageInfo

import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import app.network.Resource
import app.repo.StoreAboutRequests

class PageViewViewModel : ViewModel() {

  var rootView: View? = null
  var resultCallback: ((result: Resource<*>) -> Unit)? = null

  /**
   * Every call creates a new request and observer tied to lifecycleOwner. The callback is read
   * when each response arrives, so a null callback drops it.
   */
  fun sendComment(type: Int, lifecycleOwner: LifecycleOwner, pageId: String, comment: String) {
    StoreAboutRequests().observeStoreAbout(
      type,
      pageId,
      comment,
      3
    ).observe(lifecycleOwner, Observer { theResponse: Resource<*> ->
      resultCallback?.invoke(theResponse)
    })
  }


}
