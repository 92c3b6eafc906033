/*
 * Fetches order data from the GeneralApi service and exposes it as LiveData. makeRequest runs
 * handleRequest on the IO dispatcher and puts its result between a loading event and a done event.
 * handleRequest picks the service call by type and turns the reply, or any exception, into a
 * Resource through responseHandler. observeOrders passes only an id, and fetchOrders passes only a
 * page.
 */
package app.repo

import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import app.api.GeneralApi
import app.network.Resource
import app.network.ServiceProvider
import kotlinx.coroutines.Dispatchers

class OrdersRequests: ServiceProvider<GeneralApi>(GeneralApi::class.java) {

    fun makeRequest(type: Int, page: Int = 1, id: Long = 0): LiveData<Resource<*>> = liveData(Dispatchers.IO) {

        emit(Resource.loading(type = type))

        handleRequest(type, page, id)?.let { response -> emit(response) }

        emit(Resource.done(type))
    }


    suspend fun handleRequest(type: Int,page: Int,id: Long): Resource<*>? {
        try {

            // type selects the endpoint: 1 orders page, 2 pending orders, 3 details, 4 invoice, 5 tracking
            val response = when (type) {
                1 -> service.orders(page)
                2 -> service.filteredOrders("pending",page)
                3 -> service.orderDetails(id)
                4 -> service.cancelOrder(id)
                5 -> service.reorder(id)
                else -> return null
            }

            // A null service reply makes the method return null, so makeRequest emits only the
            // loading and done events.
            if (response != null)
                return responseHandler.success(response, type)

        } catch (e: Exception) {
            // Exceptions become an error Resource instead of escaping the liveData block.
            return responseHandler.handleError(e, type)
        }
        return null
    }

    fun observeOrders(type: Int, orderId: Long) = makeRequest(type, id = orderId)

    fun fetchOrders(type: Int, page: Int) = makeRequest(type, page)
}
