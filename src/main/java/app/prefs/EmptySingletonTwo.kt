package app.prefs

class EmptySingletonTwo {

    internal object EmptySingletonTwoHolder {
        val INSTANCE = EmptySingletonTwo()
    }

    companion object {
        @JvmStatic
        private val instance: EmptySingletonTwo by lazy(EmptySingletonTwoFactory)
        /**
         * Returns the single instance created through EmptySingletonTwoFactory.
         */
        @JvmStatic
        fun getInstance() = instance
    }

}
