/*
 * Tab bar colour values and a list of tabs read from config; sortScreen reorders that list in
 * place by each tab's position.
 */
package com.elmerio.model.appArchitecture

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.elmerio.model.appArchitecture.enums.ScreenType

@Keep
data class TabBar(

    val bg: Long? = null,

    @SerializedName("unselected_tab_color")
    val unselectedTabColor: Long? = null,

    @SerializedName("selected_tab_color")
    val selectedTabColor: Long? = null,

    val tabs: ArrayList<Tab>? = null
) {
    /**
     * Sorts the tabs list in place, so anyone holding the list sees the new order; lists with zero
     * or one tab are left as they are, and tabs with a null position sort first.
     */
    internal fun sortScreen() {
        tabs?.let {
            if (it.size > 1) {
                it.sortWith(compareBy<Tab>{ it.position }.thenBy { it.position })
            }
        }
    }

    data class Tab(
        val position: Long? = null,
        val type: ScreenType? = null,
        val text: String? = null,
        val icon: Long? = null,
    )
}
