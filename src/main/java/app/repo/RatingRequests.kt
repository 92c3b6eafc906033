/*
 * Fetches and submits order ratings through the GeneralApi service and exposes each request as
 * LiveData. Each request emits LOADING, then the result if any, then DONE. handleRequest maps
 * request types 1 to 5 to these calls: list ratings, one order's rating, a store rating, a
 * shipping rating and product ratings. buildRatingParams supplies the map body for the store and
 * shipping calls.
 */
package app.repo

import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import app.api.GeneralApi
import app.network.Resource
import app.network.ResourceStatus
import app.network.ServiceProvider
import com.google.gson.JsonObject
import kotlinx.coroutines.Dispatchers
import java.util.ArrayList
import java.util.HashMap

class RatingRequests:ServiceProvider<GeneralApi>(GeneralApi::class.java) {
    
    /**
     * Every map has order_id, comment and rating. For example, order 5, rating 4.0 and company 7
     * also gives shipping_company_id=7.
     */
    fun buildRatingParams(orderId:Long,comment:String,rating:Float,shippingCompanyId:Long=0):HashMap<String, Any> {
        val params = HashMap<String, Any>()
        params["order_id"] = orderId
        params["comment"] = comment
        params["rating"] = rating
        // Zero means no company, so type 3 omits this key by relying on the default.
        if(shippingCompanyId != 0L){
            params["shipping_company_id"] = shippingCompanyId
        }
        return  params
    }


    suspend fun handleRequest(
        requestType: Int,
        orderId: Long,
        comment: String,
        rating: Float,
        products:ArrayList<JsonObject>,
        shippingCompanyId: Long=0
    ): Resource<*>? {

        return try {
            val response = when (requestType) {
                // rating details
                1 -> service.orderRatings()
                // rating of a single order
                2 -> service.orderRating(orderId)
                // rate an order including its shipping company
                4 -> service.shippingRating(buildRatingParams(orderId,comment,rating,shippingCompanyId))
                // rate an order without a shipping company
                3 -> service.storeRating(buildRatingParams(orderId,comment,rating))
                // rate the order's products
                5 -> service.productRating(HashMap<String,Any>().apply {
                    // The product rating body holds the order id, the caller's product JSON list
                    // unchanged, and a fixed feedback_status_done of 1.
                    put("order_id",orderId)
                    put("products",products)
                    put("feedback_status_done",1)
                })
                else -> null
            }
            // Types outside 1 to 5 give a null response, so nothing is emitted between LOADING and
            // DONE.
            response?.let { responseHandler.success(it, requestType) }
        } catch (exception: Exception) {
            // Exceptions from any call become an error resource tagged with the request type.
            responseHandler.handleError(exception, requestType)
        }

    }


    fun makeRequest(
        requestType: Int,
        orderId: Long,
        comment: String,
        rating: Float,
        ratingJsonsItems:ArrayList<JsonObject>,
        companyId: Long=0
    ): LiveData<Resource<*>> {
        return liveData(Dispatchers.IO) {
            emit(Resource(ResourceStatus.LOADING, null, reqId = requestType))
            // The result is emitted only when not null. DONE follows it in every case.
            val result = handleRequest(requestType,orderId,comment,rating,ratingJsonsItems,companyId)
            result?.let { emit(it) }
            emit(Resource(ResourceStatus.DONE, null, reqId = requestType))
        }
    }

    /**
     * This forwards every argument unchanged, including the request type that selects the call.
     */
    fun orderRatings(requestType: Int, orderId: Long, comment: String, rating: Float, ratingJsonsItems: ArrayList<JsonObject>, companyId: Long) =
        makeRequest(requestType, orderId, comment, rating, ratingJsonsItems, companyId)
}
