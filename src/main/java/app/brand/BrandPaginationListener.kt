/*
 * Declares the brand screen's grid pagination scroll listener. Its scrolling behavior is inherited
 * from GridPaginationScrollListener, built on the first layout manager argument.
 */
package app.brand

import androidx.recyclerview.widget.GridLayoutManager
import app.auth2.GridPaginationScrollListener
import com.elmerio.controller.fragments.sub.brandDetails.BrandDetailsFragment

class BrandPaginationListener(
    layoutManager: GridLayoutManager,
    val fragment: BrandDetailsFragment,
    gridLayoutManager: GridLayoutManager
) : GridPaginationScrollListener(layoutManager)
