/*
 * Initializer handed to lazy; returns the holder's single AppSettingsStore instance.
 */
package app.prefs

internal object AppSettingsStoreFactory : () -> AppSettingsStore {
    override fun invoke(): AppSettingsStore {
        return AppSettingsStore.AppSettingsStoreHolder.INSTANCE
    }
}
