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
    
    fun buildRatingParams(orderId:Long,comment:String,rating:Float,shippingCompanyId:Long=0):HashMap<String, Any> {
        val params = HashMap<String, Any>()
        params["order_id"] = orderId
        params["comment"] = comment
        params["rating"] = rating
        // Zero means no shipping company, so the key is left out instead of being sent as 0.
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
                1 -> service.getRatingDetails()
                // rating of a single order
                2 -> service.getOrderRating(orderId)
                // rate an order including its shipping company
                4 -> service.rateOrder(buildRatingParams(orderId,comment,rating,shippingCompanyId))
                // rate an order without a shipping company
                3 -> service.rateOrderWithoutShipping(buildRatingParams(orderId,comment,rating))
                // rate the order's products
                5 -> service.rateProducts(HashMap<String,Any>().apply {
                    put("order_id",orderId)
                    put("products",products)
                    // Sent as 1 with every product rating request, whatever the products list
                    // holds, even when it is empty.
                    put("feedback_status_done",1)
                })
                else -> null
            }
            // An unknown requestType gives a null response and so a null result, not an error
            // resource.
            response?.let { responseHandler.handleResponse(it, requestType) }
        } catch (exception: Exception) {
            responseHandler.handleException(exception, requestType)
        }

    }


    fun makeRequest(
        requestType: Int,
        orderId: Long,
        comment: String,
        rating: Float,
        jsonItems:ArrayList<JsonObject>,
        shippingCompanyId: Long=0
    ): LiveData<Resource<*>> {
        return liveData(Dispatchers.IO) {
            // Every request emits LOADING first and DONE last, each tagged with requestType so a
            // shared observer can tell calls apart.
            emit(Resource(ResourceStatus.LOADING, requestType = requestType))
            val result = handleRequest(requestType,orderId,comment,rating,jsonItems,shippingCompanyId)
            result?.let { emit(it) }
            emit(Resource(ResourceStatus.DONE, requestType = requestType))
        }
    }
}
