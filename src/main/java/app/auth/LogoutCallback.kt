/*
 * Turns the outcome of an enqueued logout Call into a LogoutStatus and passes it to the given
 * function exactly once. A transport failure gives NetworkFail and a non-2xx status gives
 * UnSuccess. A 2xx body is parsed as JSON, and its success flag picks Success or TokenInvalid.
 */
package app.auth

import app.network.response.ResponseHolder
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class LogoutCallback(val callback: (ResponseHolder<LogoutStatus>) -> Unit) : Callback<ResponseBody> {

    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
        callback.invoke(ResponseHolder(LogoutStatus.NetworkFail))
    }

    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {

        val rawMessage = "ApiLogout - raw: ${response.raw()}"

        if (response.isSuccessful) {
            val bodyResponse = response.body()

            if (bodyResponse != null) {

                try {

                    // string() reads and closes the body, so it can only be read once. An IO or
                    // JSON error jumps to the catch and ends as BodyResponseNull.
                    val body = JSONObject(bodyResponse.string())

                    val dataMessage = "ApiLogout - data: $body"

                    // success must be a JSON boolean: {"success":false} gives TokenInvalid, while
                    // {"success":"true"} or a missing key gives FailParseJSON.
                    if (body.has("success") && !body.isNull("success") && body.get("success") is Boolean) {
                        val success = body.getBoolean("success")
                        callback.invoke(ResponseHolder(if (success) LogoutStatus.Success else LogoutStatus.TokenInvalid))
                        return
                    }
                    callback.invoke(ResponseHolder(LogoutStatus.FailParseJSON))
                    return

                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }

            callback.invoke(ResponseHolder(LogoutStatus.BodyResponseNull))
        } else {
            // Reading the error body consumes and closes it; its text is discarded.
            response.errorBody()?.string()
            callback.invoke(ResponseHolder(LogoutStatus.UnSuccess))
        }

    }

}
