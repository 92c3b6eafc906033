/*
 * Wraps a search callback taking an optional id and a name. It hides the product list and the
 * keyboard before the search runs.
 */
package app.search.screen

import android.view.View
import kotlinx.android.synthetic.main.view_search_bar_with_autocomplete.view.*

internal class SearchSubmitHandler(
    private val screen: SearchScreen,
    private val onSearch: (Long?, String) -> Unit
): (Long?, String) -> Unit {
    override fun invoke(id: Long?, name: String) {
        screen.rv_products.visibility = View.GONE
        screen.hideKeyboard()
        onSearch(id, name)
    }
}
