/*
 * Shows the position of a banner RecyclerView either as a row of dots or, when the app settings
 * pick the numeric indicator type, as a "size / position" text label. updateIndicators does the
 * one-time setup: it fills the dot adapter, attaches a scroll listener to the banner and, when
 * asked, a touch listener and a delayed auto-scroll runnable. The scroll listener maps the
 * banner's first visible position onto the dot range with a modulo and moves the active dot, while
 * currentPosition remembers which dot to switch off. Child views are found once and then kept in
 * viewCache.
 */
package com.elmerio.view.indefinitePagerIndicator

import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.get
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ui.decoration.SpacingDecoration
import ui.slider.AutoScrollRunnable
import ui.slider.DotIndicatorView
import ui.slider.PagerTouchListener
import ui.slider.SliderAdapter
import app.util.GradientDrawableFactory
import app.util.LayoutSize
import app.util.getSizeInDP as getSizeInDp
import app.util.getSizeInDPAsFloat
import app.util.isHidden
import com.elmerio.model.singleton.AppSettingsHolder
import com.elmerio.mokabalalwancom.R
import com.elmerio.widgets.ElmerioTextView
import java.util.HashMap

@Suppress("MemberVisibilityCanBePrivate")
class PagerIndicator(context: Context, attributeSet: AttributeSet?) : ConstraintLayout(context, attributeSet) {

    companion object {
        /**
         * Index of the dot treated as active before any scroll has settled.
         */
        const val INITIAL_POSITION = 0
    }

    /**
     * Dot index last made active by the scroll listener. It changes only when a child view exists
     * at the new index.
     */
    private var currentPosition = INITIAL_POSITION
    private val adapter = SliderAdapter()
    private val viewCache: HashMap<Int, View?> = HashMap()

    init {
        inflate(context, R.layout.view_pager_indicator, this)
        layoutParams = LayoutParams(LayoutSize.WRAP.value, LayoutSize.WRAP.value)

        getViewById<RecyclerView>(R.id.rv_indicator).adapter = adapter
        getViewById<RecyclerView>(R.id.rv_indicator).layoutManager = LinearLayoutManager(
                context,
                RecyclerView.HORIZONTAL,
                false
        )
        // The same value is also used as the top and bottom padding of this view.
        val spacing = getSizeInDp(4f)
        getViewById<RecyclerView>(R.id.rv_indicator).addItemDecoration(SpacingDecoration(intArrayOf(0, 0, spacing, spacing)))
        setPadding(getSizeInDp(8f), spacing, getSizeInDp(8f), spacing)
    }

    var autoScrolling: Boolean = false

    /**
     * When size is 0, the adapter stays empty and this flag stays false, so a later call can still
     * run the setup. With size 1, the single dot item blocks further calls.
     */
    private var listenersAttached = false

    /**
     * Sets up only while the adapter is empty, so later calls do nothing once dots exist. In
     * numeric mode the adapter stays empty, so the scroll listener and auto-scroll timer are
     * attached only once.
     */
    fun updateIndicators(rvBanner: RecyclerView?, size: Int, autoScroll: Boolean = true) {
        if (adapter.items.isEmpty() && !listenersAttached) {
            // Dots mode shows the dot list, hides the label and adds one adapter item per page.
            // For example, size 3 gives items 0, 1 and 2.
            if (AppSettingsHolder.instance.sliderIndicatorType != com.elmerio.model.appArchitecture.ComponentsStyle.IndicatorType.numeric) {
                getViewById<RecyclerView>(R.id.rv_indicator).isHidden(false)
                getViewById<ElmerioTextView>(R.id.tv_count_indicator).isHidden(true)

                adapter.items.clear()
                for (i in 0 until size) {
                    adapter.items.add(i)
                }
                adapter.notifyDataSetChanged()
                // With one page or none, the dots are hidden and the method returns before any
                // listener is attached, so such a banner is neither auto-scrolled nor tracked.
                if (size <= 1) {
                    getViewById<RecyclerView>(R.id.rv_indicator).isHidden(true)
                    return
                }
            } else {
                getViewById<RecyclerView>(R.id.rv_indicator).isHidden(true)
                getViewById<ElmerioTextView>(R.id.tv_count_indicator).isHidden(false)
                // A 180 dp corner radius turns the label background into a pill at any ordinary
                // label height.
                getViewById<ElmerioTextView>(R.id.tv_count_indicator).background = GradientDrawableFactory.createGradient(
                        corner = getSizeInDPAsFloat(180f),
                        solidColor = ContextCompat.getColor(context, R.color.transparent_light_border)
                )
                // The label starts as total over current, for example "5 / 1" for five pages.
                getViewById<ElmerioTextView>(R.id.tv_count_indicator).text = "$size / 1"
            }
            listenersAttached = true
            if (autoScroll) {
                // The touch listener is set only when a banner is given, but the auto-scroll
                // runnable below is posted even when rvBanner is null.
                if (rvBanner != null)
                    rvBanner.setOnTouchListener(PagerTouchListener(this))
                // The no-argument Handler binds to the calling thread's Looper, so this method
                // must run on a thread that has one, normally the main thread.
                val handler = Handler()
                // The first run is 5000 ms after setup. The runnable receives this indicator, the
                // banner, the page count and the same handler.
                handler.postDelayed(AutoScrollRunnable(this, rvBanner, size, handler), 5000)


            }
            rvBanner?.addOnScrollListener(
                    object : RecyclerView.OnScrollListener() {
                        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                            super.onScrollStateChanged(recyclerView, newState)
                            // Only settled scrolls update the indicator, and the dragging and
                            // settling states are ignored.
                            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                                // Falls back to 0 without a LinearLayoutManager. If no item is
                                // visible, the result is -1, which stays negative after the
                                // modulo, so the >= 0 checks below skip both dot updates.
                                val position = (recyclerView.layoutManager as? LinearLayoutManager)?.findFirstVisibleItemPosition()
                                        ?: 0
                                // Keeps the modulo below from dividing by zero.
                                if (size != 0) {
                                    // Maps any banner position onto the dot range. For example,
                                    // with size 4, banner position 9 selects dot 1.
                                    val curPosition = position % size
                                    if (AppSettingsHolder.instance.sliderIndicatorType != com.elmerio.model.appArchitecture.ComponentsStyle.IndicatorType.numeric) {
                                        // Dots are read by child index, so the previous dot is
                                        // switched off only if a child exists at that index.
                                        if (getViewById<RecyclerView>(R.id.rv_indicator).childCount > currentPosition && curPosition >= 0) {
                                            getViewById<RecyclerView>(R.id.rv_indicator)[currentPosition].let {
                                                (it as? DotIndicatorView)?.setActiveDot(false)
                                            }
                                        }
                                        if (getViewById<RecyclerView>(R.id.rv_indicator).childCount > curPosition && curPosition >= 0) {
                                            getViewById<RecyclerView>(R.id.rv_indicator)[curPosition].let {
                                                (it as? DotIndicatorView)?.setActiveDot(true)
                                            }
                                            // Recorded only after the new dot is made active, so
                                            // that the next settled scroll switches off the right
                                            // dot.
                                            currentPosition = curPosition
                                        }
                                    } else {
                                        // For example, size 5 and curPosition 2 show "5 / 3".
                                        getViewById<ElmerioTextView>(R.id.tv_count_indicator).text = "$size / ${curPosition + 1}"
                                    }
                                }
                            }
                        }
                    }
            )
        }
    }

    /**
     * Caches each id's view on first lookup. The cast to T is unchecked, so a wrong type fails at
     * the call site.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T : View> View.getViewById(id: Int): T = (viewCache[id] ?: findViewById<View>(id).also {
        viewCache[id] = it
    }) as T
}
