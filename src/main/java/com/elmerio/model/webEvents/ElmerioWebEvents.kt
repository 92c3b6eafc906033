/*
 * WebView bridge whose one script-callable method forwards an event name to the callback.
 */
package com.elmerio.model.webEvents

import android.webkit.JavascriptInterface

class ElmerioWebEvents(private val onEvent: (String) -> Unit) {

    @JavascriptInterface
    fun customEvent(event: String) {
        onEvent(event)
    }
}
