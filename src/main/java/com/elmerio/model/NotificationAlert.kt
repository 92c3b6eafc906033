/*
 * Holds an alert's title, body and extra id and type; both classes are Serializable, and two
 * fields stay mutable.
 */
package com.elmerio.model

import java.io.Serializable

data class NotificationAlert(
    val title: String?,
    val body: String?,
    var additionalData: AdditionalData? = null,
    var isForeground: Boolean = false
) : Serializable {

    data class AdditionalData(val id: Long?, val type: String?) : Serializable
}
