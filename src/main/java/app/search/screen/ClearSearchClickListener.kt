/*
 * Click handler for the cancel control. It empties the query field and the results, refreshes the
 * adapter, then drops focus and hides the keyboard.
 */
package app.search.screen

import android.view.View
import kotlinx.android.synthetic.main.view_search_bar_with_autocomplete.view.*

class ClearSearchClickListener(
    private val screen: SearchScreen
): View.OnClickListener {
    override fun onClick(v: View?) {
        screen.search_bar_view.etSearch.text.clear()
        screen.products.clear()
        screen.adapter.notifyDataSetChanged()
        screen.search_bar_view.etSearch.clearFocus()
        screen.hideKeyboard()
    }
}
