/*
 * Builds a feed section that shows an optional title with a separator line and, below it, a grid
 * of square images. The grid's adapter is created with the view and attached in init. Its layout
 * manager, design values and images arrive only on the first bind call that finds the adapter
 * empty. So bind must run before the grid can lay anything out, and later binds change only the
 * title.
 */
package app.feed.views

import android.annotation.SuppressLint
import android.content.Context
import androidx.constraintlayout.widget.ConstraintLayout
import app.feed.sections.SquareImagesAdapter
import ui.decoration.SpacingDecoration
import app.util.LayoutSize
import app.util.getAutomateColor
import app.util.getSizeInDP
import app.util.isHidden
import androidx.recyclerview.widget.GridLayoutManager
import com.elmerio.model.components.Settings
import com.elmerio.mokabalalwancom.R
import kotlinx.android.synthetic.main.view_square_image.view.*

/**
 * Handle Square Images Layout.
 */
@SuppressLint("ClickableViewAccessibility")
class SquareImagesSection(context: Context) : ConstraintLayout(context) {

    // Stable ids are set here, before the adapter is attached to the list, because RecyclerView
    // rejects this change once an adapter has observers.
    private val adapter = SquareImagesAdapter().apply {
        setHasStableIds(true)
    }

    internal var argOnImageSliderClick: ((position: Int) -> Unit)? = null

    init {

        inflate(context, R.layout.view_square_image, this)
        layoutParams = LayoutParams(LayoutSize.FILL.value, LayoutSize.WRAP.value)

        val spaceSize = getSizeInDP(8f)

        separator_line.setBackgroundColor(getAutomateColor())

        rv_square_images.apply {
            setHasFixedSize(true)
            setItemViewCacheSize(10)
            isNestedScrollingEnabled = false
            adapter = this@SquareImagesSection.adapter
            val spacing = getSizeInDP(4f)
            addItemDecoration(
                SpacingDecoration(
                    intArrayOf(
                        spacing,
                        spacing,
                        spaceSize,
                        spaceSize
                    )
                )
            )
        }

        setPadding(0, spaceSize, 0, 0)
    }

    /**
     * Shows the section title (hidden when empty) and fills the grid once with the section's
     * images, one or two per row as the design says.
     */
    internal fun bind(title: String?, settings: Settings) {
        tv_section_title.text = title
        // A null or empty title hides both the title and its separator line.
        tv_section_title.isHidden(title.isNullOrEmpty())
        separator_line.isHidden(title.isNullOrEmpty())
        // The fill happens once. If the settings yield no images, items stays empty and the next
        // bind tries again.
        if (adapter.items.isEmpty()) {
            settings.design?.squareImagesDesign?.let { adapter.squareImagesDesign = it }
            settings.design?.imageDimension?.let { adapter.imageDimensionDesign = it }
            settings.design?.imageCount?.let { adapter.countSquareImagesDesign = it }
            // Design values missing from settings leave the adapter's own values in place. The
            // grid has one column only for the single count design and two for any other value.
            rv_square_images.layoutManager = GridLayoutManager(
                context,
                if (adapter.countSquareImagesDesign == Settings.CountSquareImagesDesign.single) 1 else 2
            )
            adapter.onItemClickListener = PhotoSliderClickHandler(this)
            adapter.items.addAll(settings.getImagesUrl())
            adapter.notifyDataSetChanged()
        }
    }
}
