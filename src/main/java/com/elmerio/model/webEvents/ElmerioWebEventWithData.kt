/*
 * Bridge object for a WebView: page script calls pass an event name and data string straight to
 * the callback.
 */
package com.elmerio.model.webEvents

import android.webkit.JavascriptInterface

class ElmerioWebEventWithData(private val eventData: (String, String) -> Unit) {
    @JavascriptInterface
    fun customEventWithData(event: String, data: String) {
        // Invoked on the WebView's bridge thread, not the main thread.
        eventData(event, data)
    }
}
