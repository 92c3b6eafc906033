/*
 * Declares non-suspend Retrofit calls for settings, the app schema, ads, brand search, and page
 * and product comments, each returning a Deferred. A Deferred result needs a coroutine call
 * adapter factory registered on the Retrofit instance. The caller awaits each result.
 */
package app.api

import com.elmerio.model.AdModel
import com.elmerio.model.AppSetting
import com.elmerio.model.ResponseListModel
import com.elmerio.model.appArchitecture.AppData
import com.elmerio.model.components.Brand
import com.elmerio.model.components.Comment
import kotlinx.coroutines.Deferred
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface StoreApi {

    @GET("settings")
    fun fetchSettings(): Deferred<AppSetting>

    @GET("mobile-app/schema")
    fun fetchAppSchema(): Deferred<AppData>

    @GET("advertisements")
    fun fetchAdvertisements(): Deferred<ResponseListModel<AdModel>>

    /**
     * query goes out as keyword and loadMoreItemCount as per_page; keyword k, page 2 and 10 items
     * give ?keyword=k&page=2&per_page=10.
     */
    @GET("brands")
    fun fetchBrands(
        @Query("keyword") query: String,
        @Query("page") page: Int,
        @Query("per_page") loadMoreItemCount: Int
    ): Deferred<ResponseListModel<Brand>>

    @GET("store/pages/{page_id}/comments")
    fun fetchComments(
        @Path("page_id") pageId: String,
        @Query("page") page: Int,
        @Query("per_page") offset: Int
    ): Deferred<ResponseListModel<Comment>>

    @GET("products/{product_id}/comments")
    fun fetchProductComments(
        @Path("product_id") productId: Long,
        @Query("page") page: Int,
        @Query("per_page") offset: Int
    ): Deferred<ResponseListModel<Comment>>

}
