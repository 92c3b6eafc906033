/*
 * Declares Retrofit endpoints for carts: creation, status and contents, coupons, adding, updating
 * and deleting items, per-item SKUs and image uploads. Cart ids are typed Any, so Retrofit fills
 * each path segment from the value's string form; a Long 42 becomes cart/42. Every method suspends
 * and returns the decoded body, throwing HttpException on a non-2xx status.
 */
package app.api

import com.google.gson.JsonObject
import com.elmerio.model.CartModel
import com.elmerio.model.CartStatus
import com.elmerio.model.OnAddItemToCart
import com.elmerio.model.ResponseListModel
import com.elmerio.model.ResponseModel
import com.elmerio.model.UpdateCartModel
import com.elmerio.model.components.ProductDetails
import com.elmerio.model.components.order.BaseModel
import java.util.HashMap
import okhttp3.MultipartBody
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query

interface CartApi {

    /**
     * Both flags go out as query strings, so true and false give
     * validate_cart=true&deeplinking=false.
     */
    @GET("cart/{cart}/status")
    suspend fun cartStatus(
        @Path("cart") cartItemsId: Any?,
        @Query("validate_cart") isValidateCart: Boolean,
        @Query("deeplinking") isDeepLinking: Boolean,
    ): ResponseModel<CartStatus>

    @GET("cart/{cart}")
    suspend fun getCart(@Path("cart") cartId: Any?): ResponseListModel<CartModel>

    @GET("cart/{cart_id}/item/{item_id}/skus")
    suspend fun cartItemSkus(
        @Path("cart_id") cartId: Any,
        @Path("item_id") itemId: Long
    ): ResponseListModel<ProductDetails.Sku>

    //Coupon
    @POST("cart/{cart_id}/coupon")
    suspend fun applyCoupon(
        @Path("cart_id") cartItemsId: Any,
        @Body coupon: HashMap<String, String>
    ): ResponseModel<JsonObject>

    /**
     * Removal sends PATCH with no body to the same path that applyCoupon POSTs to; only the HTTP
     * method differs.
     */
    @PATCH("cart/{cart_id}/coupon")
    suspend fun removeCoupon(
        @Path("cart_id") cartItemsId: Any,
    ): ResponseModel<JsonObject>

    // Items

    @POST("cart/{cart}/item/{product_id}/quick-add")
    suspend fun quickAddItemToCart(
        @Path("cart") cartItemsId: Any,
        @Path("product_id") productId: Long,
        @Body rawJson: HashMap<String, Any>,
    ): ResponseModel<OnAddItemToCart>

    /**
     * Takes the same arguments as quickAddItemToCart but posts to the add route. Both serialize
     * the HashMap body with the registered converter and return an OnAddItemToCart wrapper.
     */
    @POST("cart/{cart_id}/item/{product_id}/add")
    suspend fun addItemToCart(
        @Path("cart_id") cartItemsId: Any,
        @Path("product_id") productId: Long,
        @Body rawJson: HashMap<String, Any>,
    ): ResponseModel<OnAddItemToCart>

    /**
     * Every non-null MultipartBody.Part in parts is added to the request and null entries are
     * skipped, so callers can pass optional parts without filtering them.
     */
    @Multipart
    @POST("cart/{cart}/image")
    suspend fun uploadCartImage(
        @Path("cart") cartItemsId: Any,
        @Part parts: List<MultipartBody.Part?>
    ): ResponseModel<JsonObject>

    /**
     * Handles parts the same way as uploadCartImage, but sends them to the option-image route.
     */
    @Multipart
    @POST("cart/{cart}/option-image")
    suspend fun uploadCartOptionImage(
        @Path("cart") cartItemsId: Any,
        @Part parts: List<MultipartBody.Part?>
    ): ResponseModel<JsonObject>

    @DELETE("cart/{cart_id}/item/{item_id}")
    suspend fun deleteCartItem(
        @Path("cart_id") cartItemsId: Any,
        @Path("item_id") itemId: Long,
    ): ResponseModel<UpdateCartModel>

    @PATCH("cart/{cart_id}/item/{item_id}")
    suspend fun updateCartItem(
        @Path("cart_id") cartId: Any,
        @Path("item_id") itemId: Long,
        @Body rawJson: HashMap<String, Any>,
    ): ResponseModel<UpdateCartModel>

    /**
     * A GET with only the cart id; the reply decodes into a plain BaseModel.
     */
    @GET("cart/{cart_id}/assign")
    suspend fun assignCart(@Path("cart_id") cartItemsId: Any): BaseModel

    /**
     * Takes no cart id; the new cart's data comes back as an untyped JsonObject that the caller
     * must read.
     */
    @GET("cart/generate")
    suspend fun generateCart(): ResponseModel<JsonObject>

}
