/*
 * Initializer handed to lazy; returns the holder's single AppSettingStore instance.
 */
package app.prefs

internal object AppSettingStoreFactory : () -> AppSettingStore {
    override fun invoke(): AppSettingStore {
        return AppSettingStore.AppSettingStoreHolder.INSTANCE
    }
}
