package app.ui.webview.callbacks

class IgnoreStringLambda : (String?) -> Unit {
  override fun invoke(value: String?) {
    // Intentionally ignores the received value
  }

  companion object {
    /**
     * Shared no-op callback, so callers needing a discard-everything (String?) handler can reuse
     * one instance instead of allocating new ones.
     */
    val instance: (String?) -> Unit = IgnoreStringLambda()
  }
}
