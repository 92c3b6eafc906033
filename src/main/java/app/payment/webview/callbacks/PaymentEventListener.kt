/*
 * Dispatches named events from the payment web page by their event string and parses the JSON
 * payload for each one. It acts through the fragment: it stores the placed order id, launches the
 * map, navigates, logs purchases, shows toasts or loads a payment redirect. View and navigation
 * work is posted to the main looper or the web view rather than run inline, and unknown event
 * names are ignored.
 */
package app.payment.webview.callbacks

import android.os.Handler
import android.os.Looper
import com.google.gson.JsonObject
import com.elmerio.controller.fragments.sub.payment.PaymentFragment
import com.elmerio.model.PurchaseEventModel
import com.elmerio.model.enums.FragmentFunctionType
import com.elmerio.mokabalalwancom.R
import com.elmerio.view.webVuw.WebVuw
import app.auth2.AnalyticsEvents
import com.google.gson.Gson
import unnamed.PaymentNavigationRunnable
import org.json.JSONObject

class PaymentEventListener(val fragment: PaymentFragment) : (String, String) -> Unit {
    override fun invoke(event: String, data: String) {
        when (event) {
            "mobile::order.placed" -> {
                val eventJsonObject = Gson().fromJson(data, JsonObject::class.java)
                // Expects data such as {"details":{"order_id":123}}. A missing details object or
                // order_id throws here, because this branch has no catch, and the id is stored
                // before navigation is posted.
                fragment.pendingTimestamp = eventJsonObject.getAsJsonObject("details").get("order_id").asLong
                Handler(Looper.getMainLooper()).post(PaymentNavigationRunnable(1, this))
            }
            "mobile::checkout.location-resolving" -> {
                try {
                    val jsonObject = JSONObject(data)
                    // Only a non-null object under "details" launches the map; malformed JSON is
                    // caught and any other shape is skipped silently.
                    if (jsonObject.has("details") && !jsonObject.isNull("details") && jsonObject.get("details") is JSONObject) {
                        val details = jsonObject.getJSONObject("details")
                        fragment.view?.findViewById<WebVuw>(R.id.theView)?.post(LocationMapLauncher(fragment, details))
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            "redirect-to" -> {
                fragment.view?.findViewById<WebVuw>(R.id.theView)?.post(PaymentNavigationRunnable(0, this))
            }

            "purchase" -> {
                AnalyticsEvents.logPurchase(
                    Gson().fromJson(data, PurchaseEventModel::class.java)
                )
            }

            "user-web-view-alerts" -> {
                val eventJsonObject = Gson().fromJson(data, JsonObject::class.java)
                fragment.listener?.onFunctionCall(
                    FragmentFunctionType.ShowElmerioFailedToast,
                    eventJsonObject.getAsJsonObject("details").get("message").asString
                )
            }

            "user-cart-view-alerts" -> {
                // The raw data string becomes the toast text, unlike the web alerts branch, which
                // extracts details.message.
                fragment.listener?.onFunctionCall(
                    FragmentFunctionType.ShowElmerioSuccessToast,
                    data
                )
            }

            "payment-redirect" -> {
                val eventJsonObject = Gson().fromJson(data, JsonObject::class.java)
                // Reads details.url. The whole event object goes to PostRequestLoader, which also
                // reads method and parameters from it.
                val gccUrl = eventJsonObject.getAsJsonObject("details").get("url").asString
                gccUrl?.let { gcc ->
                    fragment.view?.findViewById<WebVuw>(R.id.theView)
                        ?.post(PostRequestLoader(gcc, this, eventJsonObject))

                }
            }

        }
    }
}
