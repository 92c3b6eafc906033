/*
 * Handles Enter on the search field and hides the keyboard. With more than two characters it hides
 * the product list and runs a full search. Otherwise it shows the list, sends the text as a query
 * change and shows the loader.
 */
package app.search.screen

import android.view.KeyEvent
import android.view.View
import app.util.isHidden
import kotlinx.android.synthetic.main.view_search_bar_with_autocomplete.view.*

class SearchKeyListener(
    private val screen: SearchScreen,
    private val onSearch: (String) -> Unit,
    private val onQueryChanged: (String) -> Unit
): View.OnKeyListener {
    override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
        if (event?.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
            screen.hideKeyboard()
            var s = screen.search_bar_view.etSearch.text.toString()
            if(s.length > 2) {
                screen.rv_products.visibility = View.GONE
                onSearch(s)
            }else {
                screen.rv_products.visibility = View.VISIBLE
                onQueryChanged(screen.search_bar_view.etSearch.text.toString())
                screen.search_bar_view.loaderContainer.isHidden(false)
            }
            // Only the Enter key-down is consumed; all other key events pass on to the view.
            return true
        }
        return false
    }
}
