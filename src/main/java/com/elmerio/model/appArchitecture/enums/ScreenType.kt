/*
 * Lists five screen kinds; without SerializedName, Gson matches the constant names exactly as
 * written.
 */
package com.elmerio.model.appArchitecture.enums

enum class ScreenType {
    Home,
    Settings,
    Cart,
    Category,
    Notification,
}
