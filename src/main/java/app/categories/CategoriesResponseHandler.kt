/*
 * Maps each category-list Resource onto the categories fragment. Loading starts the swipe_refresh
 * spinner, success hands the list to prepareCategories, and ordinal 3 stops the spinner; any other
 * ordinal is ignored.
 */
package app.categories

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.network.Resource
import app.util.castOrNull
import com.elmerio.controller.fragments.main.categories.CategoriesFragment
import com.elmerio.model.ResponseListModel
import com.elmerio.model.StoreCategory
import com.elmerio.mokabalalwancom.R

/**
 * Handles [Resource] responses for [CategoriesFragment]'s category list.
 */
class CategoriesResponseHandler(
    private val fragment: CategoriesFragment
) : (Resource<*>) -> Unit {
    override fun invoke(theResponse: Resource<*>) {
        // Status ordinals: 0 success, 1 error, 2 loading
        when (theResponse.status.ordinal) {
            2 -> fragment.requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh).isRefreshing = true
            // Success leaves the spinner running; only the ordinal 3 branch clears it.
            0 -> {
                val resp = theResponse.data.castOrNull<ResponseListModel<StoreCategory>>()
                // This is null when the cast fails or the response has no data, and
                // prepareCategories still receives it.
                val categoryList = resp?.data
                fragment.prepareCategories(categoryList)
            }
            3 -> {
                fragment.requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh).isRefreshing = false
            }
        }
    }
}
