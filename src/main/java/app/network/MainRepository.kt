/*
 * Turns network calls and their failures into results and readable messages. sendRequestAsync runs
 * a pending call on the IO dispatcher and wraps its outcome in a Result, so a failure comes back
 * as a value. getErrorMessage can then turn that failure into text, preferring the server's error
 * body and falling back to getStatusMessage.
 */
package app.network

import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.elmerio.model.components.order.BaseModel
import java.net.ConnectException
import java.net.NoRouteToHostException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import org.json.JSONException
import org.json.JSONObject
import retrofit2.HttpException

class MainRepository {

    /**
     * Maps an HTTP status to a fixed message; 400 and 405 share one, and any unlisted code such as
     * 503 gives the generic text.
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

    fun sendRequestAsync(dataService: Deferred<Any>): Deferred<Result<Any>> {
        return CoroutineScope(Dispatchers.IO)
            .async {
                // runCatching catches any throwable from await, including cancellation, and
                // returns Result.failure instead of throwing.
                runCatching {
                    dataService.await()
                }
            }
    }

    fun getErrorMessage(e:Exception?) : String{
        when (e) {
            is HttpException -> {
                try {
                    // A missing error body becomes an empty string, which JSONObject rejects with
                    // JSONException, landing in the status-code fallback.
                    val errorJsonObject = JSONObject(e.response()?.errorBody()?.string() ?: "")
                    val errorModel = Gson().fromJson(errorJsonObject.toString(),BaseModel::class.java)
                    return errorModel.error?.getArrayErrorMessages() ?: getStatusMessage(e.code())
                } catch (ex: JSONException) {
                    return getStatusMessage(e.code())
                }
            }

            else -> {
                // Non-HTTP failures map by exception type; a null argument reaches the last branch
                // and yields the text ending in null.
                when (e) {
                    is SocketTimeoutException -> return "Network access timed out"

                    is UnknownHostException -> return "The network cannot connect"

                    is ConnectException -> return "The network cannot connect"

                    is NoRouteToHostException -> return "Can't access the network"

                    is JsonSyntaxException -> return "Response data format error"

                    else -> return "unknown mistake：${e?.localizedMessage}"
                }
            }
        }
    }
}
