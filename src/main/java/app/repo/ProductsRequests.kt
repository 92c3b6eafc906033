/*
 * Wraps the product API calls as LiveData streams, keyed by an integer request type.
 * requestProducts picks the endpoint for the type and passes the response or the exception through
 * responseHandler, tagged with that type. makeRequest emits LOADING, then that result, then DONE.
 * The many small methods below only rename or preset arguments for makeRequest. The two
 * detail-list methods hand their LiveData scope to separate flow classes.
 */
package app.repo

import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import app.api.ProductApi
import app.network.Resource
import app.network.ServiceProvider
import kotlinx.coroutines.Dispatchers

/**
 * Product requests, chosen by request type (the same number comes back as reqId):
 *  0 details, 2 comments, 3 favorites, 4 brand products, 5 maybe-you-like, 6 search,
 *  8 category products, 9 offers, 10 special offers, 11 send comment, 12/13 add/remove favorite,
 *  14 availability notify, 15 latest, 16 quick checkout, 17 tag products, 19 size guides,
 *  20 most sales.
 * Also known to callers as ProductRequests.
 */
open class ProductsRequests : ServiceProvider<ProductApi>(ProductApi::class.java) {

    /**
     * Returns null for an unknown type, without a call.
     */
    suspend fun requestProducts(
        type: Int,
        productId: Long,
        color: String = "",
        offset: Int = 1,
        limit: Int = 20,
        category: String = "",
        keyword: String = "",
        sortOrder: String = "",
        size: String = "",
        minPrice: String = "",
        maxPrice: String = "",
        rating: String = "",
        filter: String = "",
        filterIds: ArrayList<String> = arrayListOf(),
        timestamp: Long = 0L,
        comment: String = "",
        productIds: ArrayList<Long> = arrayListOf(),
        name: String = "",
        email: String = "",
        countryCode: String = "",
        mobile: String = ""
    ): Resource<*>? = try {
        // Types 1 and 7 have no branch and return null, like any other unknown number.
        when (type) {
            0 -> service.productDetails(productId)
            2 -> service.productComments(productId, offset, limit)
            3 -> service.favorites()
            4 -> service.brandDetails(filter, offset, limit)
            5 -> service.maybeYouLike(productId)
            6 -> service.searchProducts(keyword, sortOrder, offset, limit)
            8 -> service.productsByCategory(category, sortOrder, offset, limit)
            9 -> service.offers(sortOrder, offset, limit)
            10 -> service.specialOffers(productId)
            // Only the comment text goes in the body; the product id travels as its own argument.
            11 -> service.sendComment(productId, hashMapOf("comment" to comment))
            12 -> service.addFavorite(productId)
            13 -> service.removeFavorite(productId)
            14 -> service.notifyAvailability(productId, hashMapOf("email" to email, "mobile" to mobile, "country_code" to countryCode))
            15 -> service.latestProducts(sortOrder, offset, limit)
            // The product ids go as a list under "products", next to the buyer's contact fields.
            16 -> service.quickCheckout(hashMapOf("products" to productIds, "name" to name, "email" to email, "country_code" to countryCode, "mobile" to mobile))
            17 -> service.productsByTag(productId)
            // Type 18 sends keyword as "id", so the id to decode must arrive through the keyword
            // argument.
            18 -> service.decodeId(hashMapOf("id" to keyword))
            19 -> service.sizeGuides(productId)
            20 -> service.mostSales(sortOrder, offset, limit)
            else -> null
        }?.let { responseHandler.success(it, type) }
    } catch (e: Exception) {
        // Catching here means a failed call still yields a tagged result, so makeRequest goes on
        // to emit DONE.
        responseHandler.handleError(e, type)
    }

    /**
     * LOADING first and DONE last, with the result (if any) between, all tagged with type.
     */
    fun makeRequest(
        type: Int,
        productId: Long = 0L,
        categoryId: String = "",
        page: Int = 1,
        brandId: String = "",
        sortOrder: String = "",
        perPage: Int = 20,
        keyword: String? = null,
        comment: String = "",
        productIds: ArrayList<Long> = arrayListOf(),
        name: String = "",
        email: String = "",
        countryCode: String = "",
        mobile: String = ""
    ): LiveData<Resource<*>> = liveData(Dispatchers.IO) {
        // The names are mapped here: page becomes offset, perPage becomes limit, categoryId
        // becomes category, and brandId becomes filter. A null keyword becomes an empty string.
        // For example, searchProducts(6, "shoes", 10) ends in service.searchProducts("shoes", "",
        // 1, 10).
        emit(Resource.loading(type))
        requestProducts(
            type, productId, offset = page, limit = perPage, category = categoryId,
            keyword = keyword ?: "", sortOrder = sortOrder, filter = brandId, comment = comment,
            productIds = productIds, name = name, email = email, countryCode = countryCode, mobile = mobile
        )?.let { emit(it) }
        // An unknown type emits only LOADING and DONE.
        emit(Resource.done(type))
    }

    // The names below are the ones the screens call; each is makeRequest with its own argument names.

    fun build(
        type: Int, productId: Long = 0L, categoryId: String = "", page: Int = 1, brandId: String = "",
        query: String = "", perPage: Int = 20, keyword: String? = null, productSKU: String? = null,
        products: ArrayList<Long> = arrayListOf(), name: String = "", email: String = "",
        countryCode: String = "", mobile: String = ""
    ) = makeRequest(
        type, productId, categoryId, page, brandId, query, perPage, productSKU ?: keyword,
        productIds = products, name = name, email = email, countryCode = countryCode, mobile = mobile
    )

    /**
     * query is passed in the sortOrder position.
     */
    fun fetchProducts(
        type: Int, productId: Long = 0L, categoryId: String = "", page: Int = 1, brandId: String = "",
        query: String = "", keyword: String? = null, cartId: Long = 0L
    ) = makeRequest(type, productId, categoryId, page, brandId, query, keyword = keyword)

    /**
     * For sending a comment or favorite changes. Only the product id, the comment and the product
     * ids are set.
     */
    fun request(type: Int, productId: Long = 0L, comment: String = "", productIds: ArrayList<Long> = arrayListOf()) =
        makeRequest(type, productId, comment = comment, productIds = productIds)

    fun fetchCart(type: Int, productId: Long) = makeRequest(type, productId)

    fun buildRequestLiveData(type: Int, productID: Long) = makeRequest(type, productID)

    fun searchProducts(type: Int, searchKeyword: String, limit: Int) =
        makeRequest(type, keyword = searchKeyword, perPage = limit)

    fun getProducts(type: Int, keyword: String, perPage: Int) =
        makeRequest(type, keyword = keyword, perPage = perPage)

    /**
     * code is sent as "country_code" for the availability request.
     */
    fun buildRequest(
        requestType: Int, variantId: Long = 0L, commentText: String = "", code: String = "",
        mobile: String = "", email: String = ""
    ) = makeRequest(requestType, variantId, comment = commentText, countryCode = code, mobile = mobile, email = email)

    fun requestProducts(storeId: Int, brandId: String = "", categoryId: Long = 0L, pagination: Int = 1, items: Int = 20) =
        makeRequest(storeId, categoryId, page = pagination, brandId = brandId, perPage = items)

    /**
     * Passes this repository, the product id and its own emitting scope to ProductDetailsListFlow,
     * so whatever that flow emits reaches the observer.
     */
    fun getProductDetailsListFlow(productId: Long): LiveData<Resource<*>> = liveData(Dispatchers.IO) {
        ProductDetailsListFlow(this@ProductsRequests, productId, 1)(this)
    }

    fun getCachedProductDetailsListFlow(productId: Long): LiveData<Resource<*>> = liveData(Dispatchers.IO) {
        ProductDetailsCacheListFlow(this@ProductsRequests, productId, 1)(this)
    }

    /**
     * Like fetchCart and buildRequestLiveData, this is makeRequest with only a type and a product
     * id.
     */
    fun getProductDetails(type: Int, productId: Long) = makeRequest(type, productId)
}

typealias ProductRequests = ProductsRequests
