package app.network.callbacks

/**
 * The logout response callback, under the name the logout call site uses.
 */
typealias ApiCallback = app.auth.LogoutCallback
