/*
 * Opens a video full screen. Invoking the handler starts YoutubeFullScreenActivity from the
 * holder's context and passes the videoId fixed at construction under the "videoId" extra.
 */
package app.feed.sections

import android.content.Intent
import com.elmerio.controller.fragments.main.selreZo.views.youtube.YoutubeFullScreenActivity

class VideoClickHandler(private val owner: HomeSectionsAdapter.VideoHolder,
                        private val videoId: String) : Function1<String, Unit> {

    override fun invoke(it: String) {
        owner.itemView.context.startActivity(
                    Intent(owner.itemView.context, YoutubeFullScreenActivity::class.java).apply {
                        putExtra("videoId", videoId)
                    })
    }
}
