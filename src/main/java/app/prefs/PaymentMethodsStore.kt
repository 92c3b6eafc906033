package app.prefs

/**
 * The payment methods list is saved through PrefsWriter; this is the name its callers use.
 */
object PaymentMethodsStore {
    /**
     * A getter, so every read calls PrefsWriter.getInstance again.
     */
    val instance: PrefsWriter
        get() = PrefsWriter.getInstance()
}
