/*
 * Runs a single product request with every filter argument. Its result sits between a loading
 * event and a done event for the same type, so observers can show and then hide progress. A null
 * result leaves only those two events.
 */
package app.repo

import androidx.lifecycle.LiveDataScope
import app.network.Resource

class ProductsMakeRequestFlow(private val repo: ProductsRequests , private val type: Int, private val productId: Long,
                              private val keyword: String, private val sortOrder: String,
                              private val offset: Int, private val limit: Int, private val category: String,
                              private val color: String, private val size: String, private val minPrice: String,
                              private val maxPrice: String, private val rating: String, private val filter: String,
                              private val filterIds: ArrayList<String>, private val timestamp: Long) {

    suspend operator fun invoke(collector: LiveDataScope<Resource<*>>) {

        collector.emit(Resource.loading(type = type))

        // Arguments are passed by position, so their order must match requestProducts' parameter
        // list. Here color comes before offset, which differs from this constructor's order.
        val response = repo.requestProducts(type, productId, color, offset, limit,
            category, keyword, sortOrder, size, minPrice, maxPrice, rating, filter, filterIds, timestamp)

        response?.let { collector.emit(it) }
        collector.emit(Resource.done(type = type))
    }
}
