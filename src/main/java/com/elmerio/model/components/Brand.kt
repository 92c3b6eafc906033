/*
 * Brand record parsed from JSON, with every field optional and defaulting to null.
 */
package com.elmerio.model.components

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Implements Serializable so it can pass through Java serialization; the JSON keys ar_char and
 * en_char fill arChar and enChar.
 */
data class Brand(
    val id: Long? = null,
    val name: String? = null,
    val description: String? = null,
    val banner: String? = null,
    val logo: String? = null,
    @SerializedName("ar_char") val arChar: String? = null,
    @SerializedName("en_char") val enChar: String? = null
) : Serializable
