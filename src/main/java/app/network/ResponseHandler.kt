/*
 * Builds Resource values for request outcomes and reports failures to Sentry. success wraps data.
 * handleError parses an HTTP error body into a BaseModel and reports the URL and body; for status
 * 303 it also schedules a cart check on the main thread and copies the new cart id into the model.
 * Other exceptions are reported and mapped to fixed messages, with no payload.
 */
package app.network

import android.os.Handler
import android.os.Looper
import app.auth2.ApiErrorScopeCallback
import app.auth2.ExceptionScopeCallback
import app.auth2.RequestErrorScopeCallback
import app.util.dispatchFragmentFunction
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.elmerio.model.components.order.BaseModel
import com.elmerio.model.enums.FragmentFunctionType
import com.elmerio.model.singleton.AppSettingsHolder
import io.sentry.Sentry
import java.net.ConnectException
import java.net.NoRouteToHostException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import org.json.JSONException
import org.json.JSONObject
import retrofit2.HttpException

open class ResponseHandler {

    fun <T> success(data: T, requestId : Int): Resource<T> {
        return Resource(ResourceStatus.SUCCESS, data,reqId =  requestId)
    }

    /**
     * Always returns an ERROR resource tagged with requestId; the payload is the parsed error
     * model only when the body is valid JSON.
     */
    fun handleError(e: Exception, requestId : Int): Resource<BaseModel> {
        when (e) {
            is HttpException -> {
                try {
                    val errorJsonObject = JSONObject(e.response()?.errorBody()?.string() ?: "")
                    // Reported before Gson parsing, so the body is logged even if mapping it to
                    // the model fails later.
                    Sentry.withScope(
                        RequestErrorScopeCallback(
                            e.response()?.raw()?.request?.url.toString(), errorJsonObject
                        )
                    )
                    val errorModel =
                        Gson().fromJson(errorJsonObject.toString(), BaseModel::class.java)
                    if (e.code() == 303) {
                        // Posted before the cart id is read, so the cart check still runs if the
                        // lookup below throws.
                        Handler(Looper.getMainLooper()).post(CartStatusRunnable)
                        // Replaces whatever error the body held with a bare one coded 303.
                        errorModel.error = BaseModel.Error().apply { this.code = "303" }
                        // Needs data.cart_id in the body; if either key is missing, JSONException
                        // sends control to the catch, which returns no payload.
                        errorModel.newCartId = errorJsonObject.getJSONObject("data").getLong("cart_id")
                    }
                    // The message comes from the status code, not the body; the server's own error
                    // text is only in the payload.
                    return Resource(ResourceStatus.ERROR, errorModel, getStatusMessage(e.code()),reqId =  requestId)
                } catch (ex: JSONException) {
                    // Reached on an empty or non-JSON body, or on a 303 body without cart_id; only
                    // the exception is reported.
                    Sentry.withScope(ApiErrorScopeCallback(e))
                    return Resource(ResourceStatus.ERROR, null, getStatusMessage(e.code()),reqId = requestId)
                }
            }

            else -> {
                // Every non-HTTP exception is reported before being mapped to a message.
                Sentry.withScope(ExceptionScopeCallback(e))
                when (e) {
                    is SocketTimeoutException -> return Resource(
                        ResourceStatus.ERROR,
                        null,
                        "Network access timed out",
                        reqId = requestId
                    )

                    is UnknownHostException -> return Resource(
                        ResourceStatus.ERROR,
                        null,
                        "The network cannot connect",
                        reqId = requestId
                    )

                    is ConnectException -> return Resource(
                        ResourceStatus.ERROR,
                        null,
                        "The network cannot connect",
                        reqId = requestId
                    )

                    is NoRouteToHostException -> return Resource(
                        ResourceStatus.ERROR,
                        null,
                        "Can't access the network",
                        reqId = requestId
                    )

                    is JsonSyntaxException -> return Resource(
                        ResourceStatus.ERROR,
                        null,
                        "Response data format error",
                        reqId = requestId
                    )

                    else -> return Resource(
                        ResourceStatus.ERROR,
                        null,
                        "unknown mistake：" + e.localizedMessage,
                        reqId = requestId
                    )
                }
            }
        }
    }

    /**
     * Same status table as MainRepository.getStatusMessage; a change to one does not reach the
     * other.
     */
    fun getStatusMessage(code: Int): String {
        when (code) {
            400 -> {
                return "Illegal request"
            }

            401 -> {
                return "UnAuth"
            }
            403 -> {
                return "illegal behavior"
            }

            404 -> {
                return "No resources found"
            }

            405 -> {
                return "Illegal request"
            }

            408 -> {
                return "Request timed out"
            }

            500 -> {
                return "Internal server error"
            }

            502 -> {
                return "Server gateway error"
            }

            504 -> {
                return "Server gateway timeout"
            }

            else -> {
                return "Something went wrong"
            }

        }
    }

    /**
     * A single shared instance, so repeated 303 responses post the same runnable; it does nothing
     * while mainActivitySingleton is null.
     */
    object CartStatusRunnable : Runnable {
        override fun run() {
            AppSettingsHolder.mainActivitySingleton?.dispatchFragmentFunction(FragmentFunctionType.CheckCartStatus) // call checkCart status after api done
        }
    }
}
