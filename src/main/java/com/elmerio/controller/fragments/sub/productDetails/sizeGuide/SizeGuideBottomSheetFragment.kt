/*
 * Shows the size guides passed in the arguments as tabs over a paged view inside a bottom sheet.
 * sizeGuides is read lazily from the arguments and handed to SizeGuidePagerAdapter when the view
 * is created. onViewCreated first colors the tab strip, then sets the adapter and paging options
 * on the ViewPager2. Only after that does it attach a TabLayoutMediator, whose tabs are set up by
 * SizeGuideTabConfigurator.
 */
package com.elmerio.controller.fragments.sub.productDetails.sizeGuide

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.viewpager2.widget.ViewPager2

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.elmerio.controller.fragments.BaseBottomSheetFragment
import com.elmerio.model.components.SizeGuides
import com.elmerio.mokabalalwancom.R

import app.ui.sizeguide.SizeGuidePagerAdapter
import app.ui.sizeguide.SizeGuideTabConfigurator
import app.util.castOrNull
import app.util.getAutomateColor
import app.util.compatColor

class SizeGuideBottomSheetFragment : BaseBottomSheetFragment() {

    /**
     * Read on first access. When the argument is missing or castOrNull gives null, an empty list
     * is used, so the adapter never receives null.
     */
    internal val sizeGuides by lazy {
        arguments?.getSerializable("size_guide_list").castOrNull<ArrayList<SizeGuides>>()
            ?: arrayListOf()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_size_guide, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val tabLayout = requireView().findViewById<TabLayout>(R.id.tab_layout)

        // Selected tab indicator and selected tab text use the automate color
        tabLayout.setSelectedTabIndicatorColor(getAutomateColor())
        // Unselected tabs use the default text color and the selected tab uses the automate color,
        // matching the indicator.
        tabLayout.setTabTextColors(
                tabLayout.compatColor(R.color.default_text_color),
                getAutomateColor()
        )

        // Create the adapter for the ViewPager2
        val pagerAdapter = SizeGuidePagerAdapter(this, sizeGuides)

        // Assign the adapter to the ViewPager2 and configure paging
        requireView().findViewById<ViewPager2>(R.id.view_pager).adapter = pagerAdapter
        // Keeps up to four pages on each side of the current one, so switching between nearby tabs
        // does not rebuild them.
        requireView().findViewById<ViewPager2>(R.id.view_pager).offscreenPageLimit = 4
        requireView().findViewById<ViewPager2>(R.id.view_pager).isSaveEnabled = true
        // Swiping is turned off, so pages change only when a tab is selected through the mediator.
        requireView().findViewById<ViewPager2>(R.id.view_pager).isUserInputEnabled = false

        // Set up the TabLayoutMediator to link the tabs and pages
        TabLayoutMediator(
            requireView().findViewById(R.id.tab_layout),
            requireView().findViewById(R.id.view_pager),
            SizeGuideTabConfigurator(this)
        ).attach()
    }


    override fun onDestroyed() {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
