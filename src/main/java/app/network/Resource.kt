/*
 * Immutable outcome of one request: its status, an optional payload and message, and the request
 * id it belongs to.
 */
package app.network

data class  Resource<out T> constructor(val status: ResourceStatus, val data: T? = null, val message: String? = null,val reqId:Int) {
    companion object {
        fun loading(type: Int) = Resource<Nothing>(ResourceStatus.LOADING, reqId = type)
        fun done(type: Int) = Resource<Nothing>(ResourceStatus.DONE, reqId = type)
    }
}
