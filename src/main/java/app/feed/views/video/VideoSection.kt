/*
 * Wraps a YouTube player in a loading container that loads and starts the given video as soon as
 * the player reports it is ready.
 */
package app.feed.views.video

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.widget.FrameLayout
import app.ui.widget.LoadingContainer
import app.util.LayoutSize
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener

@SuppressLint("ViewConstructor")
class VideoSection(context: Context, videoId: String) : LoadingContainer<Unit>(context) {

    internal val youtube = YouTubePlayerContainer(context)

    /**
     * onReady loads the video from second 0 and then calls play explicitly, so playback starts
     * without any tap.
     */
    internal class VideoStartListener(private val videoId: String) : AbstractYouTubePlayerListener() {

        override fun onReady(youTubePlayer: YouTubePlayer) {
            youTubePlayer.loadVideo(videoId,0f)
            youTubePlayer.play()
        }
    }

    init {
        // Register the listener with the underlying player
        youtube.ytpv.addYouTubePlayerListener(VideoStartListener(videoId))
        layoutParams = FrameLayout.LayoutParams(LayoutSize.FILL.value, LayoutSize.FILL.value, 0)
        // The container fills its parent while the player's height comes from the screen width, so
        // any area the player leaves uncovered shows this red.
        setBackgroundColor(Color.RED)
        addView(youtube)
    }
}
