/*
 * Runs four product requests one after another, types 5, 0, 2 and 10, and emits each non-null
 * result into the LiveData scope. Type 2 is paged, using page as the offset and a limit of three.
 */
package app.repo

import androidx.lifecycle.LiveDataScope
import app.network.Resource

class ProductDetailsCacheListFlow(private val repo: ProductsRequests, private val productId: Long, private val page: Int) {

    suspend operator fun invoke(collector: LiveDataScope<Resource<*>>) {

        // Each result is emitted as soon as its request finishes
        repo.requestProducts(5, productId)?.let { collector.emit(it) }

        repo.requestProducts(0, productId)?.let { collector.emit(it) }

        repo.requestProducts(2, productId, offset = page, limit = 3)?.let { collector.emit(it) }

        repo.requestProducts(10, productId)?.let { collector.emit(it) }

    }
}
