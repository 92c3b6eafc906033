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


    /**
     * Emits LOADING, then the result if any, then DONE; perPage and page are used only by type 4.
     */
    fun makeRequest(requestType: Int, storeId: String? = null, text: String? = null, perPage: Int = 20, page: Int = 1): LiveData<Resource<*>> =
        liveData(Dispatchers.IO) {
            emit(Resource(ResourceStatus.LOADING, null, requestType = requestType))
            val resource = handelRequest(requestType, storeId, text, perPage, page)
            if (resource != null) emit(resource)
            emit(Resource(ResourceStatus.DONE, null, requestType = requestType))
        }

    suspend fun handelRequest(requestType: Int, storeId: String?, text: String?, perPage: Int, page: Int): Resource<*>? {
        try {
            val response = when (requestType) {
                1 -> service.getStoreHours()
                2 -> service.getBankAccounts()
                // Types 3 to 5 need a non-null storeId and type 5 a non-null text; a null throws
                // here and is reported through handleException.
                3 -> service.getStoreAbout(storeId!!)
                4 -> service.getAskForms(storeId!!, perPage, page)
                5 -> {
                    val body = HashMap<String, String>().apply { this["ask_textarea"] = text!! }
                    service.sendAskForm(storeId!!, body)
                }
                else                                   -> null
            }
                if (response != null) return responseHandler.handleSuccess(response, requestType)

        } catch (ex: Exception) {
            return responseHandler.handleException(ex, requestType)
        }
        // Reached only for an unknown requestType.
        return null
    }


}
