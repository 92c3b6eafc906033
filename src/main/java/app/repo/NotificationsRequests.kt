/*
 * Loads notifications or sends a notification token through GeneralApi, selected by a request
 * code. makeRequest runs handleRequest on the IO dispatcher and emits LOADING, the resulting
 * Resource if there is one, and then DONE. Errors from the call or from responseHandler.success
 * become responseHandler.handleError results carrying the same request code.
 */
package app.repo

import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import app.api.GeneralApi
import app.network.Resource
import app.network.ResourceStatus
import app.network.ServiceProvider
import com.elmerio.model.components.order.BaseModel
import kotlinx.coroutines.Dispatchers

class NotificationsRequests  : ServiceProvider<GeneralApi>(GeneralApi::class.java) {

    suspend fun handleRequest(req: Int, token:String , id:Int): Resource<*>? {
        var genericResponse : BaseModel? = null
        try {
            // Code 1 uses only id, and code 2 uses only token. Any other code yields null, so
            // nothing is emitted between LOADING and DONE.
            genericResponse = when(req){
                1->{
                    service.notifications(id)
                }
                2->{
                    service.sendNotification(token)
                }
                else ->{
                    null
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

    fun makeRequest(req: Int, token: String, id: Int): LiveData<Resource<*>> = liveData(Dispatchers.IO) {
        emit(Resource(ResourceStatus.LOADING, null, reqId = req))
        handleRequest(req, token, id)?.let<Resource<*> , Unit>{ emit(it) }
        emit(Resource(ResourceStatus.DONE, null, reqId = req))
    }

    /**
     * makeRequest with the page as id and the notification id as token.
     */
    fun getNotifications(id: Int, req: Int, token: String) = makeRequest(req, token, id)
}
