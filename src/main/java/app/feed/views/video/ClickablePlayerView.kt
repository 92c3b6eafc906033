package app.feed.views.video

import android.content.Context
import android.widget.FrameLayout
import android.widget.LinearLayout
import app.util.LayoutSize
import app.util.getSizeInDP
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener

class ClickablePlayerView(context: Context) : FrameLayout(context) {

    internal var argVideoStartPlaying: ((String) -> Unit)? = null
    private val playerContainer = YouTubePlayerContainer(context)
    private var readyPlayer: YouTubePlayer? = null
    internal val frame = FrameLayout(context).apply {
        layoutParams = LinearLayout.LayoutParams(LayoutSize.FILL.value, LayoutSize.FILL.value)
    }

    init {
        setPadding(getSizeInDP(8f), getSizeInDP(8f), getSizeInDP(8f), 0)
        addView(playerContainer)
        // frame is added after the player, so it sits on top and takes the taps meant for the
        // player.
        addView(frame)
    }

    /**
     * Each call made before the player is ready registers one more listener on the same player, so
     * every id passed so far gets its own ready callback. Later calls cue on the ready player.
     */
    internal fun setVideoId(videoId: String) {
        readyPlayer?.let { player ->
            player.cueVideo(videoId, 0f)
            frame.setOnClickListener { argVideoStartPlaying?.invoke(videoId) }
            return
        }
        // Register the listener with the underlying player
        playerContainer.ytpv.addYouTubePlayerListener(
            object : AbstractYouTubePlayerListener() {
                override fun onReady(youTubePlayer: YouTubePlayer) {
                    readyPlayer = youTubePlayer
                    // This uses h instead of the f call in VideoSection, and the tap handler is
                    // only set once the player is ready.
                    youTubePlayer.cueVideo(videoId, 0f)
                    frame.setOnClickListener {
                        // The tap handler sends the id back to the owner rather than starting
                        // playback here.
                        argVideoStartPlaying?.invoke(videoId)
                    }
                }
            }
        )
    }
}
