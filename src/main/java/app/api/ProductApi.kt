/*
 * Declares Retrofit endpoints for products: comments, favorites, listings by category, search,
 * most-sales, offers, latest and tag, brands, and product details with related and special-offer
 * items. It also covers availability notices, quick checkout, id decoding and size guides. Most
 * listings share sort_by, page and per_page queries and decode into ProductsCategory. Every method
 * suspends and returns the decoded body or throws HttpException on a non-2xx status.
 */
package app.api

import com.google.gson.JsonObject
import com.elmerio.model.ResponseListModel
import com.elmerio.model.ResponseModel
import com.elmerio.model.components.Brand
import com.elmerio.model.components.BrandDetailsResponse
import com.elmerio.model.components.Comment
import com.elmerio.model.components.Favorite
import com.elmerio.model.components.Product
import com.elmerio.model.components.ProductDetails
import com.elmerio.model.components.ProductsCategory
import com.elmerio.model.components.SizeGuides
import com.elmerio.model.components.SpecialOffer
import com.elmerio.model.components.order.SendCommentResponse
import java.util.HashMap
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface ProductApi {

    @POST("products/{product_id}/comments")
    suspend fun sendComment(
        @Path("product_id") productId: Long,
        @Body params: HashMap<String, String>
    ): ResponseModel<SendCommentResponse>

    /**
     * Arguments run page then offset, the reverse of GeneralApi.pageComments; offset goes out as
     * per_page.
     */
    @GET("products/{product_id}/comments")
    suspend fun productComments(
        @Path("product_id") productId: Long,
        @Query("page") page: Int,
        @Query("per_page") offset: Int
    ): ResponseListModel<Comment>

    /**
     * Add and remove share the products/favorites/{product_id} path and differ only by POST versus
     * DELETE.
     */
    @POST("products/favorites/{product_id}")
    suspend fun addFavorite(@Path("product_id") productId: Long): ResponseModel<Any>

    @DELETE("products/favorites/{product_id}")
    suspend fun removeFavorite(@Path("product_id") productId: Long): ResponseModel<Any>

    @GET("products/favorites")
    suspend fun favorites(): ResponseListModel<Favorite>

    /**
     * categoryId is a String path value that Retrofit URL-encodes. With sort_by s, page 1 and
     * per_page 20 the query is ?sort_by=s&page=1&per_page=20.
     */
    @GET("products/category/{category_id}")
    suspend fun productsByCategory(
        @Path("category_id") categoryId: String,
        @Query("sort_by") sortBy: String,
        @Query("page") page: Int,
        @Query("per_page") offset: Int
    ): ProductsCategory

    /**
     * Retrofit URL-encodes query, so spaces and symbols in user input need no escaping before this
     * call.
     */
    @GET("products/search")
    suspend fun searchProducts(
        @Query("query") query: String,
        @Query("sort_by") sortBy: String,
        @Query("page") page: Int,
        @Query("per_page") offset: Int
    ): ProductsCategory

    @GET("products/most-sales")
    suspend fun mostSales(
        @Query("sort_by") sortBy: String,
        @Query("page") page: Int,
        @Query("per_page") offset: Int
    ): ProductsCategory

    @GET("products/offers")
    suspend fun offers(
        @Query("sort_by") sortBy: String,
        @Query("page") page: Int,
        @Query("per_page") offset: Int
    ): ProductsCategory

    @GET("products/latest")
    suspend fun latestProducts(
        @Query("sort_by") sortBy: String,
        @Query("page") page: Int,
        @Query("per_page") offset: Int
    ): ProductsCategory

    /**
     * Unlike the other listings, it sends no sort or paging queries, only the tag id.
     */
    @GET("products/tags/{tag_id}")
    suspend fun productsByTag(
        @Path("tag_id") tagId: Long,
    ): ProductsCategory

    @GET("brands")
    suspend fun brands(
        @Query("page") page: Int,
        @Query("per_page") offset: Int
    ): ResponseListModel<Brand>

    /**
     * brandId is a String path value; the page and per_page queries apply to the reply, which
     * decodes as BrandDetailsResponse.
     */
    @GET("brands/{brand_id}")
    suspend fun brandDetails(
        @Path("brand_id") brandId: String,
        @Query("page") page: Int,
        @Query("per_page") offset: Int
    ): BrandDetailsResponse

    @GET("products/{product_id}/details")
    suspend fun productDetails(@Path("product_id") productId: Long): ResponseModel<ProductDetails>

    @GET("products/maybe-you-like/{product_id}")
    suspend fun maybeYouLike(@Path("product_id") productId: Long): ResponseListModel<Product>

    @GET("products/{product_id}/specialoffer")
    suspend fun specialOffers(@Path("product_id") productId: Long): ResponseListModel<SpecialOffer>

    /**
     * Posts a String-to-String body; ResponseModel<Any> leaves the reply payload untyped.
     */
    @POST("products/{product_id}/availability-notify")
    suspend fun notifyAvailability(
        @Path("product_id") productId: Long,
        @Body params: HashMap<String, String>
    ): ResponseModel<Any>

    /**
     * Posts a String-to-Any body map to checkout/quick-checkout and gets back an untyped payload.
     */
    @POST("checkout/quick-checkout")
    suspend fun quickCheckout(@Body params: HashMap<String, Any>): ResponseModel<Any>

    /**
     * Sends its values in a String map and returns the result as an untyped JsonObject.
     */
    @POST("decode-id")
    suspend fun decodeId(@Body params: HashMap<String, String>): ResponseModel<JsonObject>

    @GET("products/{product_id}/size-guides")
    suspend fun sizeGuides(@Path("product_id") productId: Long): ResponseListModel<SizeGuides>

}
