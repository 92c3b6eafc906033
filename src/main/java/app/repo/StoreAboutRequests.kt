/*
 * Exposes the general service's store page calls as LiveData keyed by request type, emitting
 * LOADING, the result when there is one, and DONE on the IO dispatcher; handleRequest picks the
 * call and routes success or failure through responseHandler.
 */
package app.repo

import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import app.api.GeneralApi
import app.network.Resource
import app.network.ResourceStatus
import app.network.ServiceProvider
import java.util.HashMap
import kotlinx.coroutines.Dispatchers

class StoreAboutRequests : ServiceProvider<GeneralApi>(GeneralApi::class.java) {


    fun observeStoreAbout(requestType: Int, storeId: String? = null, text: String? = null, perPage: Int = 20, page: Int = 1): LiveData<Resource<*>> =
        liveData(Dispatchers.IO) {
            emit(Resource(ResourceStatus.LOADING, null, reqId = requestType))
            val resource = handleRequest(requestType, storeId, text, perPage, page)
            if (resource != null) emit(resource)
            emit(Resource(ResourceStatus.DONE, null, reqId = requestType))
        }

    suspend fun handleRequest(requestType: Int, storeId: String?, text: String?, perPage: Int, page: Int): Resource<*>? {
        // A missing storeId for types 3 to 5, or missing text for type 5, throws at the not-null
        // assertion, and the catch below turns it into an error resource.
        try {
            val response = when (requestType) {
                1 -> service.aboutStore()
                2 -> service.currencies()
                3 -> service.getPage(storeId!!)
                4 -> service.pageComments(storeId!!, perPage, page)
                5 -> {
                    val body = HashMap<String, String>().apply { this["ask_textarea"] = text!! }
                    service.sendPageComment(storeId!!, body)
                }
                else                                   -> null
            }
                if (response != null) return responseHandler.success(response, requestType)

        } catch (ex: Exception) {
            return responseHandler.handleError(ex, requestType)
        }
        // Reached for an unmatched type or a null response, so only LOADING and DONE are emitted.
        return null
    }


}
