// Stand-in for com.pierfrancescosoffritti.androidyoutubeplayer:core 10.x (PlayerUiController), not served in a
// matching version. Only the members the app calls.
package com.pierfrancescosoffritti.androidyoutubeplayer.core.player.ui

interface PlayerUiController {
    fun showFullscreenButton(show: Boolean): PlayerUiController
    fun showYouTubeButton(show: Boolean): PlayerUiController
    fun showMenuButton(show: Boolean): PlayerUiController
    fun showVideoTitle(show: Boolean): PlayerUiController
}
