package app.main.handlers

import app.repo.ProductsRequests
import com.elmerio.controller.activities.mainActivity.MainActivity

/**
 * Searches products for the typed text and observes the results.
 */
class SearchTextHandler(val activity: MainActivity) : (String) -> Unit {

    override fun invoke(text: String) {
        // Each keystroke starts a new request with a limit of 6, observed for the activity's
        // lifecycle.
        ProductsRequests().searchProducts(6, searchKeyword = text, limit = 6)
            .observe(activity, SearchResultsObserver(this))
    }
}
