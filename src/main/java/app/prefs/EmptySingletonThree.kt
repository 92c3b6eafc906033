/*
 * Declares a class holding just the holder-object and lazy-delegate singleton scaffolding, with no
 * other methods.
 */
package app.prefs

class EmptySingletonThree {

    internal object EmptySingletonThreeHolder {
        val INSTANCE = EmptySingletonThree()
    }

    companion object {
        private val instance: EmptySingletonThree by lazy(EmptySingletonThreeFactory)
    }

}
