/*
 * Once OneSignal reports the device's ids, registers its user id with the backend and records in
 * preferences whether that worked. The call goes through a Retrofit client built on the spot from
 * the app's base URL. It sends the store (or an empty string when unset), the bearer token, the
 * platform android and a JSON body carrying the user id.
 */
package app.main.handlers

import app.api.GeneralApi
import app.network.response.ResponseHolder
import app.notify.OneSignalCallback
import app.notify.OneSignalStatus
import app.util.getPreferencesEditor
import com.google.gson.Gson
import com.onesignal.OneSignal
import com.elmerio.controller.activities.mainActivity.MainActivity
import com.elmerio.model.singleton.AppSettingsHolder
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.HashMap
import java.util.concurrent.TimeUnit

class NotificationStatusUpdater(
    private val token: String,
    private val activity: MainActivity
) : OneSignal.IdsAvailableHandler {

    override fun idsAvailable(userId: String, registrationId: String?) {
        // The !! throws if the app data has not been loaded yet.
        var store = AppSettingsHolder.singletonAppData!!.store
        if (store == null) {
            store = ""
        }
        // notification_status is true only when the response value is OneSignalStatus.Success and
        // false for any other value. Nothing is written if the editor is null.
        val callback: (ResponseHolder<OneSignalStatus>) -> Unit = {
            activity.getPreferencesEditor()?.putBoolean("notification_status", it.value === OneSignalStatus.Success)?.apply()
            Unit
        }
        // The OneSignal user id is sent as the device token
        val json = HashMap<String, Any>()
        json["token"] = userId
        val unit = TimeUnit.SECONDS
        val clientBuilder = OkHttpClient.Builder()
        // Both the connect and the read timeouts are 60 seconds.
        clientBuilder.connectTimeout(60L, unit)
        clientBuilder.readTimeout(60L, unit)
        val retrofitBuilder = Retrofit.Builder()
        retrofitBuilder.baseUrl(AppSettingsHolder.instance.baseUrl)
        retrofitBuilder.addConverterFactory(GsonConverterFactory.create(Gson()))
        retrofitBuilder.client(clientBuilder.build())
        val api = retrofitBuilder.build().create(GeneralApi::class.java)
        val call = api.registerOneSignal(store, "Bearer " + this.token, "android", json)
        // enqueue runs the call asynchronously, so idsAvailable returns before the preference is
        // written.
        call.enqueue(OneSignalCallback(callback))
    }
}
