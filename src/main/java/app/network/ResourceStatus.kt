/*
 * Lifecycle states a Resource reports for one request.
 */
package app.network

enum class ResourceStatus {
    SUCCESS, ERROR, LOADING, DONE
}
