/*
 * Trades the caller's current token for a fresh one and spreads it through the app. refreshToken
 * reads the store id from private preferences, builds its own Retrofit client and enqueues the
 * auth call. On success the result lambda writes the new token into AppSettingsHolder.token,
 * preferences and EventBus, then calls onRefresh. The header interceptors read
 * AppSettingsHolder.token on every request, so later calls pick up the new token without
 * rebuilding any client.
 */
package app.auth2

import android.app.Activity
import android.content.Context
import com.google.gson.Gson
import com.elmerio.model.eventBus.NotificationToken
import com.elmerio.model.singleton.AppSettingsHolder
import app.api.AuthApi
import app.auth.RefreshTokenCallback
import app.auth.RefreshTokenResult
import app.network.response.ResponseCode
import app.util.getPreferencesEditor
import app.util.setLog
import java.util.HashMap
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import org.greenrobot.eventbus.EventBus
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object TokenRefresher {

    fun refreshToken(
        activity: Activity,
        oldToken: String,
        onRefresh: () -> Unit,
        onFail: (errorCode: Int) -> Unit
    ) {
        activity.setLog("update_token")
        val storeId = activity.getSharedPreferences("elmerio", Context.MODE_PRIVATE)
            .getString("store_id", null)
        // Without a stored store id no request is made and onFail gets -1.
        if (storeId == null) {
            onFail(-1)
        } else {
            val callback: (RefreshTokenResult) -> Unit = { result ->
                if (result.value == ResponseCode.Success) {
                    // A successful result is expected to carry a token; `!!` throws if it is null.
                    val newToken = result.token!!
                    // The sticky post keeps the token for subscribers that register later; the
                    // plain post, made after the token is stored, reaches current subscribers.
                    EventBus.getDefault().postSticky(NotificationToken(newToken))
                    AppSettingsHolder.token = newToken
                    activity.getPreferencesEditor()
                        .putString("token", newToken)
                        .putLong("token_time", System.currentTimeMillis())
                        .apply()
                    EventBus.getDefault().post(NotificationToken(newToken))
                    onRefresh()
                } else {
                    // Passes the numeric value of the response code enum.
                    onFail(result.value.value)
                }
            }
            val hashMap = HashMap<String, Any>()
            hashMap["token"] = oldToken
            // A dedicated client with 60-second timeouts and no header interceptor, unlike the
            // 30-second client that ServiceProvider builds.
            val refreshApi = OkHttpClient.Builder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .build()
                .let { client ->
                    val gson = Gson()
                    Retrofit.Builder()
                        .baseUrl(AppSettingsHolder.instance.baseUrl)
                        .client(client)
                        .addConverterFactory(GsonConverterFactory.create(gson))
                        .build()
                }
                .create(AuthApi::class.java)
            refreshApi.refreshToken(storeId, hashMap).enqueue(RefreshTokenCallback(callback))
        }
    }
}
