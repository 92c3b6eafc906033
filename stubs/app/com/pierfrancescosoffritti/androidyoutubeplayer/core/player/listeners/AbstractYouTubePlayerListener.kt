// Stand-in for com.pierfrancescosoffritti.androidyoutubeplayer:core 10.x (AbstractYouTubePlayerListener), not
// served in a matching version. Only the members the app calls.
package com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer

abstract class AbstractYouTubePlayerListener : YouTubePlayerListener {
    override fun onReady(youTubePlayer: YouTubePlayer) {}
}
