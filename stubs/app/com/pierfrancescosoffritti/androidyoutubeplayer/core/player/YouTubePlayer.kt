// Stand-in for com.pierfrancescosoffritti.androidyoutubeplayer:core 10.x (YouTubePlayer), not served in a
// matching version. Only the members the app calls.
package com.pierfrancescosoffritti.androidyoutubeplayer.core.player

interface YouTubePlayer {
    fun loadVideo(videoId: String, startSeconds: Float)
    fun cueVideo(videoId: String, startSeconds: Float)
    fun play()
}
