/*
 * Configures each size-guide tab for a TabLayoutMediator. It looks up the guide at the tab's
 * position in the bottom sheet's sizeGuides. It then installs a bold, centred text view with the
 * guide's name as the tab's custom view. Tabs with no guide at their position, or whose guide has
 * no name, are left unconfigured.
 */
package app.ui.sizeguide

import android.graphics.Typeface
import android.view.Gravity
import android.view.ViewGroup
import com.google.android.material.tabs.TabLayout
import com.elmerio.controller.fragments.sub.productDetails.sizeGuide.SizeGuideBottomSheetFragment
import com.elmerio.model.components.SizeGuides
import com.elmerio.mokabalalwancom.R
import com.elmerio.widgets.ElmerioTextView
import app.util.*
import com.google.android.material.tabs.TabLayoutMediator

class SizeGuideTabConfigurator(
    private val sizeGuideFragment: SizeGuideBottomSheetFragment
) : TabLayoutMediator.TabConfigurationStrategy {
    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        val value = sizeGuideFragment.sizeGuides
        // getOrNull stops a position past the end of the list from throwing.
        val guide = value.getOrNull(position)

        val title = guide?.name
        if (title == null) {
            return
        }
        tab.hey(title)
    }

    private fun TabLayout.Tab.hey(title: String) {
        val textViewTab = ElmerioTextView(this.view.context, null).apply {
            text = title
            gravity = Gravity.CENTER
            // Padding is horizontal only, from getSizeInDP(5f). With wrap width and fill height,
            // the label sizes to its text across the full tab height.
            val padding = this.getSizeInDP(5f)
            setTextColor(this.compatColor(R.color.default_text_color))
            setPadding(padding, 0, padding, 0)
            setAutomateTypeface(Typeface.BOLD)
            val width = LayoutSize.WRAP
            val height = LayoutSize.FILL
            layoutParams =
                ViewGroup.LayoutParams(
                    if (width != LayoutSize.NONE) width.value else 0,
                    if (height != LayoutSize.NONE) height.value else 0
                )
        }
        this.customView = textViewTab
        this.removeBadge()
    }
}
