/*
 * Shows one video full screen: the view is built on first access from the "videoId" extra, or an
 * empty id when absent, then switched to full screen and set as content.
 */
package com.elmerio.controller.fragments.main.selreZo.views.youtube

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.feed.views.video.VideoSection

class YoutubeFullScreenActivity : AppCompatActivity() {

    private val videoSection by lazy{
        VideoSection(this, intent.getStringExtra("videoId")?:"").also {
            it.youtube.ytpv.enterFullScreen()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(videoSection)
    }

}
