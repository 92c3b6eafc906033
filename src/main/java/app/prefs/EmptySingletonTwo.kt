package app.prefs

class EmptySingletonTwo {

    internal object EmptySingletonTwoHolder {
        val INSTANCE = EmptySingletonTwo()
    }

    companion object {
        // the lazy holder's own getter must not take the name of getInstance()
        @get:JvmName("lazyInstance")
        private val instance: EmptySingletonTwo by lazy(EmptySingletonTwoFactory)
        /**
         * Returns the single instance created through EmptySingletonTwoFactory.
         */
        @JvmStatic
        fun getInstance() = instance
    }

}
