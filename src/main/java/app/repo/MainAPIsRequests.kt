/*
 * Runs the general app endpoints (homepage components, schema, settings, advertisements, payment
 * methods), chosen by an integer request code, and exposes each as LiveData. makeRequest emits
 * LOADING, then the Resource built by handleRequest, then DONE. handleRequest turns a failed call,
 * or a failure while wrapping the response, into responseHandler.handleError output. The overload
 * that takes product arguments does not use this class's service.
 */
package app.repo

import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import app.api.GeneralApi
import app.network.Resource
import app.network.ResourceStatus
import app.network.ServiceProvider
import kotlinx.coroutines.Dispatchers

class MainAPIsRequests : ServiceProvider<GeneralApi>(GeneralApi::class.java) {

    suspend fun handleRequest(req: Int , languageIndex:Int): Resource<*>? {
        var genericResponse : Any? = null
        try {
            // Codes 0 and 2 to 5 each select one endpoint. Code 1 and any other value give null,
            // so success is skipped and handleRequest returns null. Only code 0 uses
            // languageIndex.
            genericResponse = when(req){
                0 -> {
                    service.homepageComponents(languageIndex)
                }
                2 -> {
                    service.appSchema()
                }
                3 -> {
                    service.settings()
                }
                4 -> {
                    service.advertisements()
                }
                5 -> {
                    service.paymentMethods()
                }
                else -> null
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



    /**
     * For example, makeRequest(3) emits LOADING, then the settings response wrapped by
     * responseHandler.success with reqId 3, then DONE.
     */
    fun makeRequest(req: Int , languageIndex: Int = 1): LiveData<Resource<*>> = liveData(Dispatchers.IO) {
        emit(Resource(ResourceStatus.LOADING, null, reqId = req))
        handleRequest(req, languageIndex)?.let<Resource<*> , Unit>{ emit(it) }
        emit(Resource(ResourceStatus.DONE, null, reqId = req))
    }

    /**
     * Product requests made through this name (details, category and offer listings) go to
     * ProductsRequests with the same type.
     */
    fun makeRequest(req: Int, productId: Long = 0L, categoryId: String = "", page: Int = 1, searchQuery: String? = null): LiveData<Resource<*>> =
        ProductsRequests().makeRequest(req, productId, categoryId, page, keyword = searchQuery)

}

/**
 * Lets callers use either spelling for the same class.
 */
typealias MainApisRequests = MainAPIsRequests
