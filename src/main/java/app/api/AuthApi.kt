/*
 * Declares Retrofit endpoints for authentication and profiles: registration, verification codes,
 * profile and contact updates, the current user, token refresh and logout. Most are suspend calls
 * that return the decoded body or throw on a non-2xx status. refreshToken and logout instead
 * return Call<ResponseBody>, to be enqueued with a Callback such as RefreshTokenCallback or
 * LogoutCallback, which parse the raw body themselves.
 */
package app.api

import com.elmerio.model.LoginModel
import com.elmerio.model.ResponseModel
import com.elmerio.model.User
import com.elmerio.model.components.order.BaseModel
import java.util.HashMap
import okhttp3.MultipartBody
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path

interface AuthApi {

    @POST("auth/register")
    suspend fun register(@Body params: HashMap<String, Any>): LoginModel

    @Multipart
    @POST("profile/update")
    suspend fun updateProfile(@Part parts: List<MultipartBody.Part?>): ResponseModel<User>

    @GET("auth/user")
    suspend fun currentUser(): ResponseModel<User>

    @POST("profile/contacts/update")
    suspend fun updateContacts(@Body params: HashMap<String, Any>): BaseModel

    /**
     * The store header is taken as an argument, so the caller must supply the store id on this
     * request.
     */
    @POST("auth/refresh")
    fun refreshToken(
        @Header("store") storeID: String,
        @Body params: HashMap<String, Any>
    ): Call<ResponseBody>

    @POST("auth/logout")
    fun logout(
        @Header("store") storeID: String,
        @Header("Authorization") token: String
    ): Call<ResponseBody>

    /**
     * type fills the path segment, so one method serves each auth/{type}/verify route.
     */
    @POST("auth/{type}/verify")
    suspend fun verify(
        @Path("type") editorType: String,
        @Body params: HashMap<String, Any>
    ): LoginModel

    @POST("auth/{type}/send_verification")
    suspend fun sendVerification(
        @Path("type") type: String,
        @Body params: HashMap<String, Any>
    ): BaseModel

    @POST("auth/resend_verification")
    suspend fun resendVerification(@Body params: HashMap<String, Any>): LoginModel
}
