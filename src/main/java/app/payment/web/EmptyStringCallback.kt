package app.payment.web

/**
 * Callback that ignores the string it receives.
 */
internal object EmptyStringCallback : (String?) -> Unit { override fun invoke(value: String?) { /* no-op */ } }
