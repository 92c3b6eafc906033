/*
 * Initializer handed to lazy; returns the holder's single EmptySingletonTwo instance.
 */
package app.prefs

internal object EmptySingletonTwoFactory : () -> EmptySingletonTwo {
    override fun invoke(): EmptySingletonTwo {
        return EmptySingletonTwo.EmptySingletonTwoHolder.INSTANCE
    }
}
