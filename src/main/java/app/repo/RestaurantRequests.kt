/*
 * Wraps the address service calls in LiveData streams keyed by an integer request type.
 * makeRequest runs on the IO dispatcher and calls handleRequest, which picks one service call per
 * type and turns its result or exception into a resource through responseHandler.
 * observeRestaurant and makeRestaurantRequest only remap their arguments onto makeRequest.
 */
package app.repo

import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import app.api.AddressApi
import app.network.Resource
import app.network.ResourceStatus
import app.network.ServiceProvider
import java.util.HashMap
import kotlinx.coroutines.Dispatchers

class RestaurantRequests : ServiceProvider<AddressApi>(AddressApi::class.java) {

    /**
     * Observers see LOADING, then the result if handleRequest returned one, then DONE, each tagged
     * with requestType as reqId; an unmatched type such as 7 yields just LOADING and DONE.
     */
    fun makeRequest(requestType: Int, name: String = "", latitude: Double = 0.0, longitude: Double = 0.0, branchId: Long = 0L, pageNumber: Long = 0L, body: HashMap<String, Any> = hashMapOf()): LiveData<Resource<*>> = liveData(Dispatchers.IO) {
        emit(Resource(ResourceStatus.LOADING, null, reqId = requestType))
        val resource = handleRequest(requestType, name, latitude, longitude, branchId, pageNumber, body)
        if (resource != null) emit(resource)
        emit(Resource(ResourceStatus.DONE , null, reqId = requestType))
    }

    /**
     * Builds the body for request types 3 and 4, with the coordinates under the lat and lng keys.
     */
    fun serviceCall(name: String, latitude: Double, longitude: Double): HashMap<String, Any> {
        val hashMap = HashMap<String, Any>()
        hashMap["name"] = name
        hashMap["lat"] = latitude
        hashMap["lng"] = longitude
        return hashMap
    }


    suspend fun handleRequest(requestType: Int, name: String, latitude: Double, longitude: Double, branchId: Long, pageNumber: Long, body: HashMap<String, Any>): Resource<*>?{
        return try {
            // The elvis return leaves handleRequest with null when the chosen branch gives null,
            // as for an unmatched type, so success is never called with null.
            responseHandler.success(when(requestType){
                1-> service.branches()
                2-> service.addresses()
                3-> service.setLocation(serviceCall(name, latitude, longitude))
                4-> service.updateLocation(branchId, 1, serviceCall(name, latitude, longitude))
                5-> service.deleteAddress(branchId)
                6-> service.assignShipping(pageNumber, body)
                else -> null
            } ?: return null,requestType)
        }catch (ex:Exception) {
            responseHandler.handleError(ex, requestType)
        }
    }

    /**
     * makeRequest with storeId as the request type, productId as the branch id and pageId as the
     * page number.
     */
    @Suppress("UNCHECKED_CAST")
    fun observeRestaurant(storeId: Int, productId: Long = 0L, pageId: Long = 0L, fields: HashMap<String, String?> = hashMapOf()) =
        makeRequest(storeId, branchId = productId, pageNumber = pageId, body = fields as HashMap<String, Any>)

    fun makeRestaurantRequest(mode: Int, name: String, locLat: Double, locLng: Double, addressId: Long) =
        makeRequest(mode, name, locLat, locLng, addressId)
}
