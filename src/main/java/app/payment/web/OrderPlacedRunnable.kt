/*
 * On the main thread, passes the placed order's id to the fragment's callback, if set, then
 * dismisses the fragment.
 */
package app.payment.web

/**
 * Handles "mobile::order.placed".
 */
internal class OrderPlacedRunnable(
    private val handler: WebEventHandler,
    private val orderId: Long
) : Runnable {
    override fun run() {
        handler.fragment.onLongCallback?.invoke(orderId)
        handler.fragment.dismiss()
    }
}
