/*
 * Holds a YouTubePlayerView with its fullscreen, YouTube and menu buttons and its video title
 * hidden. The player spans the full width, with a height derived from the screen width. It is tied
 * to the host's lifecycle when the context supplies one.
 */
package app.feed.views.video

import android.app.Activity
import android.content.Context
import android.util.DisplayMetrics
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.lifecycle.LifecycleOwner
import app.util.LayoutSize
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView

class YouTubePlayerContainer(context: Context) : FrameLayout(context) {

    internal val ytpv: YouTubePlayerView

    init {
        ytpv = YouTubePlayerView(context).apply {
            // Player UI controller setup
            playerUiController.apply {
                showFullscreenButton(false)
                showYouTubeButton(false)
                showMenuButton(false)
                showVideoTitle(false)
            }
            layoutParams = LinearLayout.LayoutParams(
                LayoutSize.FILL.value,
                (context as Activity).run {
                    val displayMetrics = DisplayMetrics()
                    windowManager.defaultDisplay.getMetrics(displayMetrics)
                    (displayMetrics.widthPixels / 2.25).toInt()
                }
            )
        }

        // The player view is registered as a lifecycle observer only when the context is a
        // LifecycleOwner; otherwise it receives no lifecycle events.
        addView(ytpv)
        (context as? LifecycleOwner)?.lifecycle?.addObserver(ytpv)
    }
}
