/*
 * Status codes with HTTP values, plus negative codes for local failures.
 */
package app.network.response

enum class ResponseCode(val value: Int) {
    Success(200),
    UnSuccess(400),
    NetworkFail(599),
    BodyResponseNull(-1),
    FailParseJSON(-2)

}
