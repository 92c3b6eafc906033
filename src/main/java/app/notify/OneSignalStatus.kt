/*
 * Outcomes reported by OneSignalCallback, each carrying a fixed integer in value.
 */
package app.notify

enum class OneSignalStatus(val value: Int) {
    Success(200),
    UnSuccess(400),
    NetworkFail(599),
    FailSendToken(0),
    BodyResponseNull(-1),
    FailParseJSON(-2),

}
