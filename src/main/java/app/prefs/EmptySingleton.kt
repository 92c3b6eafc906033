/*
 * Declares a class with only the holder-and-lazy singleton scaffolding, and no further methods.
 */
package app.prefs

class EmptySingleton {

    internal object EmptySingletonHolder {
        val INSTANCE = EmptySingleton()
    }

    companion object {
        private val instance: EmptySingleton by lazy(EmptySingletonFactory)
    }

}
