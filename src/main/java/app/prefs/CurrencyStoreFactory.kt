/*
 * Initializer handed to lazy; returns the holder's single CurrencyStore instance.
 */
package app.prefs

internal object CurrencyStoreFactory : () -> CurrencyStore {
    override fun invoke(): CurrencyStore {
        return CurrencyStore.CurrencyStoreHolder.INSTANCE
    }
}
