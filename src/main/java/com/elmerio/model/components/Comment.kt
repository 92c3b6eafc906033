/*
 * Review with an optional nested reply, plus helpers that give relative dates and Android
 * visibility flags for its containers.
 */
package com.elmerio.model.components

import android.content.Context
import android.view.View
import app.util.formatTimeAgo
import com.google.gson.annotations.SerializedName

/**
 * reply is itself a Comment, so it carries its own date, rating and customer.
 */
data class Comment(
    val id: Long? = null,
    val status: String? = "",
    @SerializedName("created_at") val createdAt: CreatedAt? = null,
    val rating: Int? = null,
    val content: String? = "",
    val customer: Customer? = null,
    val reply: Comment? = null
) {
    data class CreatedAt(
        val date: String? = "",
    )

    /**
     * Gives an empty string when createdAt or its date is null; otherwise formatTimeAgo formats it
     * using the context.
     */
    fun getCommentDate(context: Context): String = createdAt?.date?.formatTimeAgo(context = context) ?: ""

    fun getReplayDate(context: Context): String = reply?.createdAt?.date?.formatTimeAgo(context = context) ?: ""

    /**
     * Parses as (rating ?: 0) > 0, so rating 3 gives VISIBLE, while null, 0 or a negative rating
     * gives GONE.
     */
    fun showRatingContainer(): Int = if (rating ?: 0 > 0) View.VISIBLE else View.GONE

    /**
     * Shows the container whenever a reply object exists, even if its content is empty.
     */
    fun showReplayContainer(): Int = if (reply == null) View.GONE else View.VISIBLE
}
