/*
 * Immutable value pairing a cart item count with a deletion flag.
 */
package com.elmerio.model.eventBus

data class NotificationCart(val count: Int, val isDelete: Boolean)
