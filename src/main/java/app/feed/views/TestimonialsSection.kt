/*
 * Builds a customers' opinion section: a titled, horizontally scrolling list of testimonials that
 * snaps to one card at a time. setData hides the whole section when the settings carry no
 * testimonials, and otherwise shows it. The adapter is filled only on the first call that finds it
 * holding no testimonials, so later calls only switch visibility.
 */
package app.feed.views

import android.annotation.SuppressLint
import android.content.Context
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import app.feed.sections.TestimonialsAdapter
import ui.decoration.SpacingDecoration
import app.util.LayoutSize
import app.util.getAutomateColor
import app.util.getSizeInDP
import app.util.isHidden
import com.elmerio.model.components.Settings
import com.elmerio.mokabalalwancom.R
import kotlinx.android.synthetic.main.view_testimonials.view.*
import androidx.recyclerview.widget.PagerSnapHelper

/**
 * Handle Testimonials Layout.
 */
@SuppressLint("ClickableViewAccessibility")
class TestimonialsSection(context: Context) : ConstraintLayout(context) {

    private val adapter = TestimonialsAdapter().apply { setHasStableIds(true) }
    private var layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)

    init {

        inflate(context, R.layout.view_testimonials, this)
        layoutParams = FrameLayout.LayoutParams(LayoutSize.FILL.value, LayoutSize.WRAP.value, 0)

        with(recycler_view) {

            adapter = this@TestimonialsSection.adapter

            layoutManager = this@TestimonialsSection.layoutManager

            val spaceSize = getSizeInDP(8f)
            val spacing = getSizeInDP(4f)

            addItemDecoration(
                SpacingDecoration(intArrayOf(
                    spaceSize,
                    spaceSize,
                    spacing,
                    spacing
                ))
            )

            setHasFixedSize(true)
            setItemViewCacheSize(10)

            // PagerSnapHelper makes each fling settle with one item aligned, giving a page-by-page
            // swipe through the testimonials.
            PagerSnapHelper().attachToRecyclerView(this)
        }

        setPadding(0, getSizeInDP(8f), 0, 0)

        tv_section_title.text = context.getString(R.string.customers_opinion)
        separator_line.setBackgroundColor(getAutomateColor())
    }

    internal fun setData(settings: Settings) {
        if (settings.getTestimonial().isNotEmpty()) {
            isHidden(false)
            // The list is filled once. Later calls that carry testimonials leave the current list
            // as it is, even if the settings now hold different ones.
            if (adapter.testimonialCount() == 0) {
                with(adapter) {
                    // A null design keeps the adapter's current testimonialDesign.
                    testimonialDesign = settings.design?.testimonialDesign ?: testimonialDesign

                    testimonials.clear()
                    testimonials.addAll(settings.getTestimonial())
                    notifyDataSetChanged()
                }
            }
        } else isHidden(true)
    }
}
