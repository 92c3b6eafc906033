/*
 * Runs the same four product requests as the cached flow, but in the order 0, 2, 5 and 10. It
 * emits each non-null result and pages type 2 by page, three items at a time.
 */
package app.repo

import androidx.lifecycle.LiveDataScope
import app.network.Resource

class ProductDetailsListFlow(private val repo: ProductsRequests, private val productId: Long, private val page: Int) {

    suspend operator fun invoke(collector: LiveDataScope<Resource<*>>) {

        // Each result is emitted as soon as its request finishes
        repo.requestProducts(0, productId)?.let { collector.emit(it) }

        repo.requestProducts(2, productId, offset = page, limit = 3)?.let { collector.emit(it) }

        repo.requestProducts(5, productId)?.let { collector.emit(it) }

        repo.requestProducts(10, productId)?.let { collector.emit(it) }

    }
}
