/*
 * Waits ten seconds, then has the observer's screen recheck its cart status.
 */
package app.restaurant.di

import app.util.checkCartStatus
import kotlinx.coroutines.delay

suspend fun CartCheckCoroutine(observer: CartStatusObserver<*>) {
    delay(10000)
    observer.screen.checkCartStatus()
}
