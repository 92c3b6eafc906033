package com.elmerio.model.eventBus

/**
 * Carries the session token after a login or a token refresh; posted on EventBus.
 */
data class NotificationToken(val token: String?)
