package app.network

/**
 * reqId lets a caller match a result to the request that started it when several share one
 * observer.
 */
data class  Resource<out T> constructor(val status: ResourceStatus, val data: T? = null, val message: String? = null,val reqId:Int)
