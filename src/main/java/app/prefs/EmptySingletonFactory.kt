/*
 * Initializer handed to lazy; returns the holder's single EmptySingleton instance.
 */
package app.prefs

internal object EmptySingletonFactory : () -> EmptySingleton {
    override fun invoke(): EmptySingleton {
        return EmptySingleton.EmptySingletonHolder.INSTANCE
    }
}
