/*
 * Initializer handed to lazy; returns the holder's single AdsStore instance.
 */
package app.prefs

internal object AdsStoreFactory : () -> AdsStore {
    override fun invoke(): AdsStore {
        return AdsStore.AdsStoreHolder.INSTANCE
    }
}
