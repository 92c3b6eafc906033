/*
 * Sends the web view to a redirect URL, by POST or by plain load. The choice comes from
 * details.method, and details.parameters supplies the form body.
 */
package app.payment.web

import com.google.gson.JsonObject
import java.net.URLEncoder

/**
 * For "payment-redirect" event: performs GET/POST based on details.method.
 */
internal class PostUrlRunnable(
    private val url: String,
    private val handler: WebEventHandler,
    private val jsonObject: JsonObject
) : Runnable {
    override fun run() {
        var params = JsonObject()
        // When parameters is missing or is not an object, the empty object is kept and the body
        // stays empty.
        if (jsonObject.getAsJsonObject("details").get("parameters")?.isJsonObject == true) {
            params = jsonObject.getAsJsonObject("details").get("parameters").asJsonObject
        }
        // Without a method field the request defaults to GET. Only the exact string "POST" takes
        // the form path.
        val method = if (jsonObject.getAsJsonObject("details").has("method")) {
            jsonObject.getAsJsonObject("details").get("method").asString
        } else "GET"

        handler.fragment.apply {
            if (method == "POST") {
                val postData = StringBuilder()
                // Each pair becomes key=value&, with the value URL-encoded. For example, {"a":"x
                // y","b":"1"} gives a=x+y&b=1&, and the trailing & is kept.
                val keys = params.keySet()?.iterator()
                if (keys != null) {
                    while (keys.hasNext()) {
                        val element = keys.next()
                        postData.append(element)
                            .append("=")
                            .append(URLEncoder.encode(params.get(element).asString, "UTF-8"))
                            .append("&")
                    }
                }
                val bytes = postData.toString().toByteArray(Charsets.UTF_8)
                binding.webView.postUrl(url, bytes)
            } else {
                // Every method other than POST, including GET, loads the URL through the
                // fragment's header-adding loader and passes its deep-link flag.
                binding.webView.loadUrlWithHeaders(url, deepLinking = fromDeeplinking)
            }
        }
    }
}
