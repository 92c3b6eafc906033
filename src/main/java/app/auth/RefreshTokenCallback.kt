/*
 * Turns an enqueued token refresh Call into a RefreshTokenResult and passes it to the given
 * function exactly once. A transport failure maps to NetworkFail and a non-2xx status to
 * UnSuccess. A 2xx JSON body with a string token yields Success carrying that token; any other
 * body yields a parse or body failure code.
 */
package app.auth

import app.network.response.ResponseCode
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class RefreshTokenCallback(val callback: (RefreshTokenResult) -> Unit) : Callback<ResponseBody> {

    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
        callback.invoke(RefreshTokenResult(ResponseCode.NetworkFail))
    }

    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {

        val rawMessage = "ApiAuthRefreshToken - raw: ${response.raw()}"

        if (response.isSuccessful) {
            val bodyResponse = response.body()

            if (bodyResponse != null) {

                try {

                    // An unreadable body or invalid JSON throws into the catch, after which the
                    // result is BodyResponseNull rather than FailParseJSON.
                    val data = JSONObject(bodyResponse.string())

                    val bodyMessage = "ApiAuthRefreshToken - body: $data"

                    // token must be a JSON string: {"token":"abc"} gives Success with token abc,
                    // while a numeric or null token gives FailParseJSON.
                    if (data.has("token") && !data.isNull("token") && data.get("token") is String) {
                        val statusJSON = data.getString("token")
                        val refreshTokenResult = RefreshTokenResult(ResponseCode.Success)
                        refreshTokenResult.token = statusJSON
                        callback.invoke(refreshTokenResult)
                        return
                    }

                    callback.invoke(RefreshTokenResult(ResponseCode.FailParseJSON))
                    return

                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }

            callback.invoke(RefreshTokenResult(ResponseCode.BodyResponseNull))

        } else {
            response.errorBody()?.string()
            callback.invoke(RefreshTokenResult(ResponseCode.UnSuccess))
        }

    }

}
