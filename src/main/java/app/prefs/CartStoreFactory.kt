/*
 * Initializer handed to lazy; returns the holder's single CartStore instance.
 */
package app.prefs

internal object CartStoreFactory : () -> CartStore {
    override fun invoke(): CartStore {
        return CartStore.CartStoreHolder.INSTANCE
    }
}
