/*
 * Fetches the category list through the GeneralApi service and reports it as a stream of Resource
 * values. makeRequest runs on the IO dispatcher and emits LOADING, then whatever handleRequest
 * returns, then DONE. handleRequest sends both call failures and failures inside
 * responseHandler.success to responseHandler.handleError, tagged with the request code.
 */
package app.repo

import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import app.api.GeneralApi
import app.network.Resource
import app.network.ResourceStatus
import app.network.ServiceProvider
import com.elmerio.model.ResponseListModel
import kotlinx.coroutines.Dispatchers

class CategoryRequests  : ServiceProvider<GeneralApi>(GeneralApi::class.java) {

    suspend fun handleRequest(req: Int): Resource<*>? {
        var genericResponse : ResponseListModel<*>? = null
        try {
             // Only code 1 is mapped, so any other code leaves genericResponse null and
             // makeRequest emits just LOADING and DONE.
             when(req){
                 1 -> {
                    genericResponse = service.categories()
                }
            }

        }catch (e: Exception){
             return responseHandler.handleError(e, req)
        }
        try {
            genericResponse?.let { return responseHandler.success(it, req) }
        }catch (e: Exception){
            return responseHandler.handleError(e, req)
        }
        return null
    }

    fun makeRequest(req: Int): LiveData<Resource<*>> = liveData(Dispatchers.IO) {
        emit(Resource(ResourceStatus.LOADING, null, reqId = req))
        handleRequest(req)?.let<Resource<*> , Unit>{ emit(it) }
        emit(Resource(ResourceStatus.DONE, null, reqId = req))
    }
}
