/*
 * Hides the product list and the keyboard, then runs a full search with the current text of the
 * query field.
 */
package app.search.screen

import android.view.View
import kotlinx.android.synthetic.main.view_search_bar_with_autocomplete.view.*

class ShowResultsAction(
    private val screen: SearchScreen,
    private val onSearch: (String) -> Unit
): () -> Unit {
    override fun invoke() {
        screen.rv_products.visibility = View.GONE
        screen.hideKeyboard()
        onSearch(screen.search_bar_view.etSearch.text.toString())
    }
}
