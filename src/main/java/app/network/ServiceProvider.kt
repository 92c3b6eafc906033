/*
 * Builds a Retrofit implementation of the given API interface for subclasses, paired with a
 * ResponseHandler that turns outcomes into Resource values.
 */
package app.network

import com.google.gson.GsonBuilder
import java.util.concurrent.TimeUnit
import androidx.lifecycle.MutableLiveData
import com.elmerio.model.singleton.AppSettingsHolder
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

open class ServiceProvider<T>(serverClass: Class<T>) {

    val service: T
    val responseHandler = ResponseHandler()

    /**
     * Each instance gets its own client with 30-second timeouts, the common header interceptor and
     * lenient Gson; the base URL is read once here, so later changes affect only new instances.
     */
    init {
        val httpClient = OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)

        val gsonBuilder = GsonBuilder()
        gsonBuilder.setLenient()
        val gson = gsonBuilder.create()

        val interceptor = CommonHeaderInterceptor()
        httpClient.addInterceptor(interceptor)

        val retrofit = Retrofit.Builder().baseUrl(AppSettingsHolder.instance.baseUrl)
            .client(httpClient.build())
            .addConverterFactory(GsonConverterFactory.create(gson))
            .build()
        service = retrofit.create(serverClass)
        MutableLiveData<Any>()
    }

}
