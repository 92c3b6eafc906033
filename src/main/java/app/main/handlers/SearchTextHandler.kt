package app.main.handlers

import androidx.lifecycle.LiveData
import app.repo.ProductsRequests
import com.elmerio.controller.activities.mainActivity.MainActivity

/**
 * Searches products for the typed text and observes the results.
 */
class SearchTextHandler(val activity: MainActivity) : (String) -> Unit {

    private var searchRequest: LiveData<*>? = null

    override fun invoke(text: String) {
        // Each keystroke starts a new request with a limit of 6, observed for the activity's
        // lifecycle; the previous request's observer is removed, so only the latest reply shows.
        searchRequest?.removeObservers(activity)
        searchRequest = ProductsRequests().searchProducts(6, searchKeyword = text, limit = 6)
            .also { it.observe(activity, SearchResultsObserver(this)) }
    }
}
