/*
 * Turns an enqueued OneSignal registration Call into a OneSignalStatus and passes it to the given
 * function exactly once. A transport failure gives NetworkFail and a non-2xx status gives
 * UnSuccess. A 2xx JSON body needs both a boolean success and an integer status, and only success
 * true with status 200 counts as Success.
 */
package app.notify

import app.network.response.ResponseHolder
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class OneSignalCallback(val callback: (ResponseHolder<OneSignalStatus>) -> Unit) : Callback<ResponseBody> {

    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
        callback.invoke(ResponseHolder(OneSignalStatus.NetworkFail))
    }

    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {

        if (response.isSuccessful) {
            val rawMessage = "ApiOneSignal - raw: ${response.raw()}"
            val bodyResponse = response.body()

            if (bodyResponse != null) {

                try {

                    // string() consumes the body, and any read or JSON error falls through the
                    // catch to BodyResponseNull.
                    val data = JSONObject(bodyResponse.string())

                    val bodyMessage = "ApiOneSignal - body: $data"

                    // {"success":true,"status":200} gives Success and status 500 gives
                    // FailSendToken. A status of "200" as a string, or 200.5, fails the Int check
                    // and gives FailParseJSON.
                    if (data.has("success") && !data.isNull("success") && data.get("success") is Boolean && data.has("status") && !data.isNull("status") && data.get("status") is Int) {
                        val success = data.getBoolean("success")
                        val status = data.getInt("status")
                        callback.invoke(ResponseHolder(if (status == 200 && success) OneSignalStatus.Success else OneSignalStatus.FailSendToken))
                        return
                    }

                    callback.invoke(ResponseHolder(OneSignalStatus.FailParseJSON))
                    return

                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }

            callback.invoke(ResponseHolder(OneSignalStatus.BodyResponseNull))
        } else {
            response.errorBody()?.string()
            callback.invoke(ResponseHolder(OneSignalStatus.UnSuccess))
        }
    }

}
