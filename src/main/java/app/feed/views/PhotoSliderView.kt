/*
 * A horizontal photo carousel that snaps one page at a time, with a page indicator from the
 * inflated layout. The adapter is filled only on the first bind. Every bind copies the current
 * click callback into the adapter.
 */
package app.feed.views

import android.annotation.SuppressLint
import android.content.Context
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import app.feed.sections.ImageSliderAdapter
import app.util.LayoutSize
import com.elmerio.mokabalalwancom.R
import kotlinx.android.synthetic.main.view_recycler_with_indicator.view.*
import androidx.recyclerview.widget.PagerSnapHelper
import com.elmerio.model.components.Settings

@SuppressLint("ClickableViewAccessibility")
class PhotoSliderView(context: Context) : ConstraintLayout(context) {

    /**
     * Read only inside bind, so it must be set before bind to reach the adapter.
     */
    internal var argOnPhotoSliderClick: ((index: Int) -> Unit)? = null

    private val adapter = ImageSliderAdapter()
    private var layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)

    init {
        inflate(context, R.layout.view_recycler_with_indicator, this)
        layoutParams = FrameLayout.LayoutParams(LayoutSize.FILL.value, LayoutSize.WRAP.value, 0)

        recycler_view.apply {
            adapter = this@PhotoSliderView.adapter
            layoutManager = this@PhotoSliderView.layoutManager
            setHasFixedSize(true)
            setItemViewCacheSize(10)
            PagerSnapHelper().attachToRecyclerView(this)
            // Returns false so touches are not consumed and the recycler still scrolls normally.
            setOnTouchListener { _, _ ->
                false
            }
        }
    }

    /**
     * Fills the slider once with the section's photos and design; later binds of the same view
     * only refresh the click handler. The position is the section's place in the feed.
     */
    internal fun bind(position: Int, settings: Settings) {
        adapter.onItemClickListener = argOnPhotoSliderClick
        // An empty adapter marks the first bind; later Settings with other photos are ignored by
        // this view.
        if (adapter.photoCount() == 0) {
            settings.design?.photosSliderDesign?.let { adapter.photosSliderDesign = it }
            settings.design?.imageDimension?.let { adapter.imageDimensionDesign = it }
            adapter.photos.addAll(settings.getImagesUrl())
            adapter.notifyDataSetChanged()
            layoutManager.scrollToPosition(initialIndex)
            // Runs after the photos are added so the indicator receives the new count.
            pager_indicator.updateIndicators(recycler_view, adapter.photoCount())
        }
    }

    companion object {
        const val initialIndex = 0
    }
}
