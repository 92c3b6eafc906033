/*
 * Declares Retrofit endpoints for listing addresses and branches, for creating, patching and
 * deleting a saved location, and for assigning shipping to a cart. Retrofit builds the
 * implementation and resolves each relative path against its base URL. The HashMap bodies are
 * serialized by the registered converter. Each suspend call returns the decoded body, or throws
 * HttpException on a non-2xx status.
 */
package app.api

import com.google.gson.JsonObject
import com.elmerio.model.BranchRestaurant
import com.elmerio.model.ResponseListModel
import com.elmerio.model.ResponseModel
import java.util.HashMap
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface AddressApi {

    @GET("address")
    suspend fun addresses(): ResponseListModel<BranchRestaurant>

    @GET("branches")
    suspend fun branches(): ResponseListModel<BranchRestaurant>

    @POST("address/location")
    suspend fun setLocation(@Body bodyParams: HashMap<String, Any>): ResponseModel<BranchRestaurant>

    /**
     * isSoftUpdate goes out as a numeric soft query value next to the body map, for example 1
     * gives ?soft=1.
     */
    @PATCH("address/location/{location_id}")
    suspend fun updateLocation(
        @Path("location_id") addressId: Long,
        @Query("soft") isSoftUpdate: Int,
        @Body bodyParams: HashMap<String, Any>
    ): ResponseModel<BranchRestaurant>

    @DELETE("address/{location_id}")
    suspend fun deleteAddress(@Path("location_id") addressId: Long): ResponseModel<JsonObject>

    /**
     * Returns a bare JsonObject rather than a ResponseModel wrapper, so callers read its fields
     * themselves.
     */
    @POST("cart/{cart}/assign-shipping")
    suspend fun assignShipping(
        @Path("cart") cartId: Long,
        @Body bodyParams: HashMap<String, Any>
    ): JsonObject

}
