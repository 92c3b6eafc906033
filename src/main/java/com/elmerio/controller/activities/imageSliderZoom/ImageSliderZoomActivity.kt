/*
 * Full-screen horizontal image pager that snaps to one image at a time. It reads a list of image
 * URLs or paths and a start index from the launching intent, fills the adapter and indicator, then
 * jumps to the requested page.
 */
package com.elmerio.controller.activities.imageSliderZoom

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.BaseActivity
import app.imageslider.ImageSliderAdapter
import com.elmerio.mokabalalwancom.R
import kotlinx.android.synthetic.main.activity_images_zoom.*
import androidx.recyclerview.widget.PagerSnapHelper

class ImageSliderZoomActivity : BaseActivity() {

    /**
     * Null when the extra is missing or is not an ArrayList, in which case no images are shown.
     */
    private val images: ArrayList<String>? by lazy {
        @Suppress("UNCHECKED_CAST")
        intent.getSerializableExtra("images") as? ArrayList<String>
    }

    private val position: Int by lazy {
        intent.getIntExtra("position", 0)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_images_zoom)
        PagerSnapHelper().attachToRecyclerView(rv_images)

        rv_images.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        val adapter = ImageSliderAdapter()
        rv_images.adapter = adapter

        images?.let {
            adapter.items = it
            adapter.notifyDataSetChanged()
            pager_indicator.updateIndicators(rv_images, adapter.items.size)

            // A start index at or past the end is ignored and the pager stays on the first image.
            if (position < it.size)
                rv_images.scrollToPosition(position)
        }
    }

}
