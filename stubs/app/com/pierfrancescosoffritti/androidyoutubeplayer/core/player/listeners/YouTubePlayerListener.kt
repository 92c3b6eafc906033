// Stand-in for com.pierfrancescosoffritti.androidyoutubeplayer:core 10.x (YouTubePlayerListener), not served in a
// matching version. Only the members the app calls.
package com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer

interface YouTubePlayerListener {
    fun onReady(youTubePlayer: YouTubePlayer)
}
