/*
 * Routes each event name sent by the payment page to its handler and parses the data string as
 * JSON where needed. Web view and UI work is posted rather than done inline, either to the web
 * view or to the main looper. The posted runnables receive this handler and reach the fragment
 * through it. Event names that match no branch are ignored.
 */
package app.payment.web

import android.os.Handler
import android.os.Looper
import app.auth2.AnalyticsEvents
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.elmerio.controller.bottomSheet.PaymentBottomSheetFragment
import com.elmerio.model.PurchaseEventModel
import com.elmerio.model.enums.FragmentFunctionType
import org.json.JSONObject
import unnamed.CartStatusRunnable

/**
 * Dispatches the events sent by the payment page, by event name, with their data.
 */
internal class WebEventHandler(
    val fragment: PaymentBottomSheetFragment
) : (String, String) -> Unit {

    override fun invoke(event: String, data: String) {
        fragment.apply {
            when (event) {

                "payment-redirect" -> {
                    val jsonObject = Gson().fromJson(
                        data, JsonObject::class.java
                    )

                    // The redirect needs details.url. The whole object is handed on, so
                    // PostUrlRunnable can read method and parameters from the same details.
                    jsonObject.getAsJsonObject("details")
                        .get("url").asString?.let { url ->
                            binding.webView.post(
                                PostUrlRunnable(
                                    url = url,
                                    handler = this@WebEventHandler,
                                    jsonObject = jsonObject
                                )
                            )
                        }
                }

                "mobile::checkout.location-resolving" -> {
                    // The map opens only when details is present, not null and a JSON object.
                    // Malformed data is printed and otherwise ignored.
                    try {
                        val jsonResult = JSONObject(data)
                        if (jsonResult.has("details")
                            && !jsonResult.isNull("details")
                            && jsonResult.get("details") is JSONObject) {

                            val jsonDetails = jsonResult.getJSONObject("details")
                            binding.webView.post(
                                LocationMapRunnable(this, jsonDetails)
                            )
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                "mobile::order.placed" -> {
                    val jsonObject = Gson().fromJson(
                        data, JsonObject::class.java
                    )

                    // Reads details.order_id as a long. OrderPlacedRunnable later reports it and
                    // dismisses the fragment on the main thread.
                    val orderId =
                        jsonObject.getAsJsonObject("details")
                            .get("order_id").asLong

                    Handler(Looper.getMainLooper())
                        .post(OrderPlacedRunnable(this@WebEventHandler, orderId))
                }

                "purchase" -> {
                    // The whole data string is mapped onto PurchaseEventModel and logged as a
                    // purchase, with no UI step.
                    val purchase = Gson().fromJson(data, PurchaseEventModel::class.java)
                    AnalyticsEvents.logPurchase(purchase)
                }

                "user-web-view-alerts" -> {
                    val jsonObject = Gson().fromJson(
                        data, JsonObject::class.java
                    )

                    // Error alerts show details.message as a failure toast, and the listener may
                    // be absent.
                    listener
                        ?.onFunctionCall(
                            FragmentFunctionType.ShowElmerioFailedToast,
                            jsonObject.getAsJsonObject("details").get("message").asString
                        )
                }

                "user-cart-view-alerts" -> {
                    // Success alerts pass the raw data string itself, unparsed, as the toast text.
                    listener?.onFunctionCall(
                        FragmentFunctionType.ShowElmerioSuccessToast, data
                    )
                }

                "redirect-to" -> {
                    // This and the reload event post the same runnable and differ only in the
                    // first argument, 0 here and 1 for reload.
                    binding.webView.post(
                        CartStatusRunnable(0, this@WebEventHandler)
                    )
                }

                "mobile::reload" -> {
                    binding.webView.post(
                        CartStatusRunnable(1, this@WebEventHandler)
                    )
                }
            }
        }
    }
}
