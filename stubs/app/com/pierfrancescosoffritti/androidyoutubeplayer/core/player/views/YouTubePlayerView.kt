// Stand-in for com.pierfrancescosoffritti.androidyoutubeplayer:core 10.x (YouTubePlayerView), not served in a
// matching version. Only the members the app calls. It plays nothing: it shows the id of the video it was given.
package com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerListener
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.ui.PlayerUiController

/**
 * Shows the loaded or cued video id as white text on black instead of playing it, unlike the
 * library's view; each listener's onReady is posted to run later and is skipped once the view is
 * released.
 */
class YouTubePlayerView(context: Context) : FrameLayout(context), LifecycleEventObserver {

    private val label = TextView(context).apply {
        setTextColor(Color.WHITE)
        gravity = Gravity.CENTER
    }

    private val player = object : YouTubePlayer {
        override fun loadVideo(videoId: String, startSeconds: Float) {
            label.text = videoId
        }

        override fun cueVideo(videoId: String, startSeconds: Float) {
            label.text = videoId
        }

        override fun play() {}
    }

    val playerUiController: PlayerUiController = object : PlayerUiController {
        override fun showFullscreenButton(show: Boolean) = this
        override fun showYouTubeButton(show: Boolean) = this
        override fun showMenuButton(show: Boolean) = this
        override fun showVideoTitle(show: Boolean) = this
    }

    private var released = false

    init {
        setBackgroundColor(Color.BLACK)
        addView(label, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    fun addYouTubePlayerListener(listener: YouTubePlayerListener): Boolean {
        post { if (!released) listener.onReady(player) }
        return true
    }

    fun enterFullScreen() {
        layoutParams?.let {
            it.width = LayoutParams.MATCH_PARENT
            it.height = LayoutParams.MATCH_PARENT
            layoutParams = it
        }
    }

    fun release() {
        released = true
    }

    // Like the library's view, it releases itself when the lifecycle it observes is destroyed.
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_DESTROY) release()
    }
}
