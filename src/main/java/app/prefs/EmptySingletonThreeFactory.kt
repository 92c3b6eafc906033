/*
 * Initializer handed to lazy; returns the holder's single EmptySingletonThree instance.
 */
package app.prefs

internal object EmptySingletonThreeFactory : () -> EmptySingletonThree {
    override fun invoke(): EmptySingletonThree {
        return EmptySingletonThree.EmptySingletonThreeHolder.INSTANCE
    }
}
