/*
 * Pairs a refresh outcome code with the new token, which RefreshTokenCallback sets only on
 * Success.
 */
package app.auth

import app.network.response.ResponseCode
import app.network.response.ResponseHolder

class RefreshTokenResult(status: ResponseCode) : ResponseHolder<ResponseCode>(status) {

    var token: String? = null

}
