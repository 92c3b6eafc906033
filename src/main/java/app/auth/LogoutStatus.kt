/*
 * Outcomes reported by LogoutCallback, each carrying a fixed integer in value.
 */
package app.auth

enum class LogoutStatus(val value: Int) {
    TokenInvalid(0),
    Success(200),
    UnSuccess(400),
    NetworkFail(599),
    BodyResponseNull(-1),
    FailParseJSON(-2),

}
