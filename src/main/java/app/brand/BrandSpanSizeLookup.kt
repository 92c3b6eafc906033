/*
 * Makes the header at position 0 span 3 columns on tablets and 2 elsewhere. Every product cell
 * takes a single span.
 */
package app.brand

import androidx.recyclerview.widget.GridLayoutManager
import app.util.isTablet
import com.elmerio.controller.fragments.sub.brandDetails.BrandDetailsFragment

class BrandSpanSizeLookup(
    private val fragment: BrandDetailsFragment
) : GridLayoutManager.SpanSizeLookup() {

    override fun getSpanSize(position: Int): Int {
        return if (position == 0) {
            if (fragment.context?.isTablet() == true) 3 else 2
        } else 1
    }
}
