package web.client

import android.webkit.ValueCallback

/**
 * Ignores the result of an evaluated script.
 */
object NoOpValueCallback : ValueCallback<String> {
    /**
     * The value may be null, and it is ignored either way.
     */
    override fun onReceiveValue(value: String?) {
    }
}
