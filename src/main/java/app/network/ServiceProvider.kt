package app.network

import com.google.gson.GsonBuilder
import java.util.concurrent.TimeUnit
import l0.r.z
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Builds one Retrofit service of type T per instance; each instance creates its own OkHttp client,
 * so instances share no connection pool.
 */
open class ServiceProvider<T>(serverClass: Class<T>) {

    val service: T
    val responseHandler = ResponseHandler()

    init {
        val httpClient = OkHttpClient.Builder()
            .d(30, TimeUnit.SECONDS)
            .b(30, TimeUnit.SECONDS)

        val gsonBuilder = GsonBuilder()
        // Lenient parsing lets responses that are not strictly valid JSON still be read instead of
        // failing to parse.
        gsonBuilder.setLenient()
        val gson = gsonBuilder.create()

        // Every request from this service gets the common headers, including the bearer token read
        // at send time.
        val interceptor = CommonHeaderInterceptor()
        httpClient.a(interceptor)

        val retrofit = Retrofit.Builder().baseUrl("https://shop.example/api/v1/")
            .client(httpClient.build())
            .addConverterFactory(GsonConverterFactory.create(gson))
            .build()
        service = retrofit.create(serverClass)
        z<Any>()
    }

}
