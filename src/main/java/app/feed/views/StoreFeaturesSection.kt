/*
 * Builds a feed section titled with the store-features string that lists the store's features. It
 * reuses the square-image layout's title, separator and list. The list's layout manager, spacing
 * decoration and items are all set on the first setData call that finds the adapter empty. Until
 * that call the list has no layout manager, and once it is filled, later calls change nothing.
 */
package app.feed.views

import android.content.Context
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import app.feed.sections.StoreFeaturesAdapter
import ui.decoration.SpacingDecoration
import app.util.LayoutSize
import app.util.getAutomateColor
import app.util.getSizeInDP
import com.elmerio.model.components.Settings
import com.elmerio.mokabalalwancom.R
import kotlinx.android.synthetic.main.view_square_image.view.*

/**
 * Handle Store Features Layout.
 */
class StoreFeaturesSection(context: Context) : ConstraintLayout(context) {

    private val adapter = StoreFeaturesAdapter().apply { setHasStableIds(true) }

    init {

        inflate(context, R.layout.view_square_image, this)
        layoutParams = ConstraintLayout.LayoutParams(LayoutSize.FILL.value, LayoutSize.WRAP.value)

        val spaceSize = getSizeInDP(8f)
        val spacing = getSizeInDP(4f)

        // The section itself gets 4 on each side and 8 on top, in getSizeInDP units, on top of the
        // per-item spacing added in setData.
        setPadding(spacing, spaceSize, spacing, 0)

        rv_square_images.apply {
            setHasFixedSize(true)
            setItemViewCacheSize(3)
            isNestedScrollingEnabled = false
            adapter = this@StoreFeaturesSection.adapter
        }

        tv_section_title.text = context.getString(R.string.store_feature)
        separator_line.setBackgroundColor(getAutomateColor())
    }

    internal fun setData(settings: Settings) {
        // The decoration and layout manager are added only inside this branch, so they are
        // attached together with the first fill rather than on every call.
        if (adapter.items.isEmpty()) {

            val spacingWithPadding = rv_square_images.getSizeInDP(6f)
            val spacing = rv_square_images.getSizeInDP(4f)

            // The short_ design lays features out in a horizontal row with 4 in all four spacing
            // slots. Any other design, or a null one, gives a vertical list whose last two spacing
            // slots use 6 instead of 4.
            if (settings.design?.featureDesign == Settings.StoreFeatureDesign.short_) {
                rv_square_images.apply {
                    addItemDecoration(
                        SpacingDecoration(
                            intArrayOf(
                                spacing,
                                spacing,
                                spacing,
                                spacing
                            )
                        )
                    )
                    layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                }
            } else {
                rv_square_images.apply {
                    addItemDecoration(
                        SpacingDecoration(
                            intArrayOf(
                                spacing,
                                spacing,
                                spacingWithPadding,
                                spacingWithPadding
                            )
                        )
                    )
                    layoutManager = LinearLayoutManager(context)
                }
            }

            with(adapter) {
                // A null featureDesign keeps the adapter's existing design, while the layout above
                // has already fallen back to the vertical list.
                storeFeatureDesign = settings.design?.featureDesign ?: storeFeatureDesign
                // Clearing changes nothing on this path, since the branch runs only when items is
                // empty.
                items.clear()
                items.addAll(settings.getStoreFeatures())
                notifyDataSetChanged()
            }
        }
    }
}
