package app.repo

import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import app.api.GeneralApi
import app.network.Resource
import app.network.ResourceStatus
import app.network.ServiceProvider
import kotlinx.coroutines.Dispatchers

class MainAPIsRequests : ServiceProvider<GeneralApi>(GeneralApi::class.java) {

    /**
     * Request ids 0 and 2 to 5 map to calls; 1 and anything else yield null without touching the
     * network.
     */
    suspend fun handelRequest(req: Int , languageIndex:Int): Resource<*>? {
        var genericResponse : Any? = null
        try {
            genericResponse = when(req){
                0 -> {
                    // Only the content call uses languageIndex; the other branches ignore it.
                    service.getContent(languageIndex)
                }
                2 -> {
                    service.getHome()
                }
                3 -> {
                    service.getStoreData()
                }
                4 -> {
                    service.getTheme()
                }
                5 -> {
                    service.getReasons()
                }
                else -> null
            }
        }catch (e: Exception){
             return responseHandler.handleException(e, req)
        }
        try {
            // Kept apart from the call block so errors thrown by handleResponse are reported
            // through handleException too.
            genericResponse?.let { return responseHandler.handleResponse(it, req) }
        }catch (e: Exception){
            return responseHandler.handleException(e, req)
        }
        return null
    }



    /**
     * languageIndex defaults to 1. Observers see LOADING, then the result if any, then DONE, each
     * carrying reqId = req.
     */
    fun makeRequest(req: Int , languageIndex: Int = 1): LiveData<Resource<*>> = liveData(Dispatchers.IO) {
        emit(Resource(ResourceStatus.LOADING, null, reqId = req))
        handelRequest(req, languageIndex)?.let<Resource<*> , Unit>{ emit(it) }
        emit(Resource(ResourceStatus.DONE, null, reqId = req))
    }

}
