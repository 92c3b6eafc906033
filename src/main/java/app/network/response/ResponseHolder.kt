/*
 * Open wrapper that holds a single response value of any type.
 */
package app.network.response

open class ResponseHolder<T> (
    val value : T
)
