/*
 * Feeds a ViewPager2 with one SizeGuideDetailsFragment per size guide, passing that guide as a
 * Serializable under content_html.
 */
package app.ui.sizeguide

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.elmerio.controller.fragments.sub.productDetails.sizeGuide.SizeGuideDetailsFragment
import com.elmerio.model.components.SizeGuides

class SizeGuidePagerAdapter(
    fragment: Fragment, private val items: ArrayList<SizeGuides>
) : FragmentStateAdapter(fragment) {
    override fun getItemCount(): Int = items.size

    /**
     * FragmentStateAdapter calls this only for positions below getItemCount, so items[position]
     * stays in range while the list is unchanged.
     */
    override fun createFragment(position: Int): Fragment {
        return SizeGuideDetailsFragment().apply {
            arguments = Bundle().apply {
                putSerializable("content_html", items[position])
            }
        }
    }
}
