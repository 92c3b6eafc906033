/*
 * Describes the assistant bar read from JSON: its type, background, search hint and an optional
 * category bar with selected and unselected item colours and a starting index. Every field may be
 * null and defaults to null.
 */
package com.elmerio.model.appArchitecture

import com.google.gson.annotations.SerializedName
import com.elmerio.model.appArchitecture.enums.AssistantBarType

data class AssistantBar(
    val type: AssistantBarType? = null,
    val bg: Long? = null,
    @SerializedName("category_bar")
    val categoryBar: CategoryBar? = null,
    @SerializedName("search_bar_hint")
    val searchBarHint: String? = null
) {
    data class CategoryBar(
        @SerializedName("selected_item_color")
        val selectedItemColor: Long? = null,
        @SerializedName("unselected_item_color")
        val unselectedItemColor: Long? = null,
        @SerializedName("initial_index")
        val initialIndex: Long? = null,
    )
}
