package com.elmerio.controller.fragments.restaurant

import android.widget.ImageButton
import androidx.appcompat.widget.Toolbar
import com.elmerio.host.AppHost

/** The menu theme, started the way a first start goes: the menu sends the user to the branches. */
fun AppHost.launchMenuTheme() {
    // Must be set before launch, as the theme is read on start.
    server.data.getAsJsonObject("schema").addProperty("theme_type", "menu")
    launch(waitMs = 8000)
}

/** On the branches screen: picks [branch] for pickup and orders from it, which opens the menu. */
fun AppHost.pickBranch(branch: String) {
    until { find(branch) != null }
    tap(branch)
    // The branch must be picked first, then ordering from it opens the menu.
    tap("btn_order_now")
    settle(3000)
}

/** Opens the slider menu as the user does, with the toolbar's menu button. */
fun AppHost.openSlider() {
    val toolbar = find("toolbar") as Toolbar
    (0 until toolbar.childCount).map { toolbar.getChildAt(it) }.first { it is ImageButton }.performClick()
    settle(1500)
}
