/*
 * Declares Retrofit endpoints for general store data: notifications, payment methods, the app
 * schema, settings, categories, currencies, ads, homepage components, ratings, store pages and
 * their comments, and orders. Paged lists take a numeric page query. Most methods suspend and
 * return the decoded body or throw on a non-2xx status. registerOneSignal instead returns a
 * Call<ResponseBody>, whose raw body a Callback such as OneSignalCallback parses.
 */
package app.api

import com.google.gson.JsonObject
import com.elmerio.model.AdModel
import com.elmerio.model.AppSetting
import com.elmerio.model.Currency
import com.elmerio.model.Notification
import com.elmerio.model.OrderDetailsRating
import com.elmerio.model.OrderRating
import com.elmerio.model.ResponseListModel
import com.elmerio.model.ResponseModel
import com.elmerio.model.SettingAbout
import com.elmerio.model.StoreCategory
import com.elmerio.model.appArchitecture.AppData
import com.elmerio.model.components.Comment
import com.elmerio.model.components.Page
import com.elmerio.model.components.order.Order
import com.elmerio.model.components.order.OrderDetails
import com.elmerio.model.components.order.SendCommentResponse
import java.util.HashMap
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface GeneralApi {


    @GET("notifications")
    suspend fun notifications(@Query("page") page: Int): ResponseListModel<Notification>

    /**
     * A POST with no body; id travels only as a query parameter.
     */
    @POST("notifications")
    suspend fun sendNotification(@Query("id") id: String): ResponseModel<Notification>

    /**
     * The result wraps a map of string keys to Boolean values, as decoded by the converter.
     */
    @GET("payment/methods")
    suspend fun paymentMethods(): ResponseModel<HashMap<String, Boolean>>

    @GET("mobile-app/schema")
    suspend fun appSchema(): AppData

    @GET("products/categories")
    suspend fun categories(): ResponseListModel<StoreCategory>

    @GET("settings")
    suspend fun settings(): AppSetting

    /**
     * Not suspend: every header is passed in, including Authorization and AppOS, so the caller
     * builds the full token string and must enqueue or execute the returned Call.
     */
    @POST("onesignal")
    fun registerOneSignal(
        @Header("store") storeId: String,
        @Header("Authorization") token: String,
        @Header("AppOS") appOS: String,
        @Body params: HashMap<String, Any>
    ): Call<ResponseBody>

    @GET("currencies")
    suspend fun currencies(): ResponseListModel<Currency>

    @GET("advertisements")
    suspend fun advertisements(): ResponseListModel<AdModel>

    /**
     * Homepage components come back as untyped JsonObject items, which leaves each component's
     * shape to the caller.
     */
    @GET("component/homepage")
    suspend fun homepageComponents(@Query("page") page: Int): ResponseListModel<JsonObject>

    /**
     * The three rating posts share one shape: a HashMap body and a ResponseModel<Any>, which
     * leaves the payload untyped.
     */
    @POST("rating/products")
    suspend fun productRating(@Body data: HashMap<String, Any>): ResponseModel<Any>

    @POST("rating/shipping")
    suspend fun shippingRating(@Body data: HashMap<String, Any>): ResponseModel<Any>

    @GET("rating")
    suspend fun orderRatings(): ResponseListModel<OrderRating>

    @GET("rating/{order_id}")
    suspend fun orderRating(@Path("order_id") orderId: Long): ResponseModel<OrderDetailsRating>

    @POST("rating/store")
    suspend fun storeRating(@Body data: HashMap<String, Any>): ResponseModel<Any>

    @GET("store/about")
    suspend fun aboutStore(): ResponseListModel<SettingAbout>

    /**
     * pageId is a String path value that Retrofit URL-encodes, so a slash inside it is escaped
     * instead of adding a path segment.
     */
    @GET("store/pages/{page_id}")
    suspend fun getPage(@Path("page_id") pageId: String): ResponseModel<Page>

    /**
     * offset goes out as per_page, and callers pass it before page here, the reverse of
     * ProductApi.productComments.
     */
    @GET("store/pages/{page_id}/comments")
    suspend fun pageComments(
        @Path("page_id") pageId: String,
        @Query("per_page") offset: Int,
        @Query("page") page: Int
    ): ResponseListModel<Comment>

    @POST("store/pages/{page_id}/comments")
    suspend fun sendPageComment(
        @Path("page_id") pageId: String,
        @Body params: HashMap<String, String>
    ): ResponseModel<SendCommentResponse>

    @GET("orders")
    suspend fun orders(@Query("page") page: Int): ResponseListModel<Order>

    @GET("reorder/{order_id}")
    suspend fun reorder(@Path("order_id") orderId: Long): ResponseModel<JsonObject>

    /**
     * Uses the same orders path as orders and adds a status query; status s with page 2 requests
     * orders?status=s&page=2.
     */
    @GET("orders")
    suspend fun filteredOrders(
        @Query("status") status: String,
        @Query("page") page: Int
    ): ResponseListModel<Order>

    @GET("orders/{order_id}")
    suspend fun orderDetails(@Path("order_id") id: Long): ResponseModel<OrderDetails>

    /**
     * Cancellation is a POST with no body and the id in the path.
     */
    @POST("orders/cancel/{order_id}")
    suspend fun cancelOrder(@Path("order_id") orderId: Long): ResponseModel<JsonObject>


}
