package app.prefs

object AppState {
    /**
     * Process-wide, unsynchronised and in memory only; starts as null.
     */
    var value: String?
    init {
        value = null
    }
}
