package com.elmerio.model.enums

/**
 * What the user verified at sign in: the email address or the mobile number.
 */
enum class VerifiedMethod {
    /**
     * The name is sent as "verified_by", so it must match the server's value.
     */
    email,
    phone
}
