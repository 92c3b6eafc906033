package com.elmerio.model.enums

/**
 * How a verification code is sent again: by SMS or by a voice call.
 */
enum class ResendCodeType {
    /**
     * The name is sent as the "type" parameter, so keep it lowercase.
     */
    sms,
    voice
}
