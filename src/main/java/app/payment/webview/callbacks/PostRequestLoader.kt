/*
 * Loads a redirect URL in the payment web view using the event's "details" object. With method
 * POST the parameters are sent form-encoded as the body; any other method, or none, loads the URL
 * with the view's headers.
 */
package app.payment.webview.callbacks

import com.google.gson.JsonObject
import com.elmerio.mokabalalwancom.R
import com.elmerio.view.webVuw.WebVuw
import java.net.URLEncoder

class PostRequestLoader(
    private val url: String,
    private val handler: PaymentEventListener,
    private val jsonObject: JsonObject
) : Runnable {
    override fun run() {
        var parameters = JsonObject()
        // Parameters count only when they form a JSON object; otherwise the empty default leaves
        // the POST body empty.
        if (jsonObject.getAsJsonObject("details").get("parameters")?.isJsonObject == true) {
            parameters = jsonObject.getAsJsonObject("details").get("parameters").asJsonObject
        }
        var method = "GET"
        if (jsonObject.getAsJsonObject("details").has("method")) {
            method = jsonObject.getAsJsonObject("details").get("method").asString
        }

        if(method=="POST")
        {
            handler.fragment.view?.findViewById<WebVuw>(R.id.theView)?.let {
                var postData = ""
                parameters.keySet()?.forEach { key ->
                    val value = parameters.get(key)
                    // Each value is read with asString, so it must be a JSON primitive. For
                    // {"a":"x y"} the body becomes "a=x+y&".
                    postData += "$key=${URLEncoder.encode(value.asString, "UTF-8")}&"
                }
                it.webView.postUrl(url, postData.toByteArray())
            }
        }else{
            handler.fragment.view?.findViewById<WebVuw>(R.id.theView)?.let {
                it.loadUrlWithHeaders(url)
            }
        }

    }
}
