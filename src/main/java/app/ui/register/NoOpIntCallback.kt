package app.ui.register

/** No-op callback for a failed token refresh. */
internal val NoOpIntCallback: (Int) -> Unit = {}
