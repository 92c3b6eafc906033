/*
 * Reacts to each edit of the query. Above two characters it restarts the debounce timer, so only
 * the last edit in a burst triggers a query. At two characters or fewer it cancels any pending
 * query, empties the results and hides the loader.
 */
package app.search.screen

import android.text.Editable
import android.text.TextWatcher
import app.util.isHidden
import kotlinx.android.synthetic.main.view_search_bar_with_autocomplete.view.*

internal class SearchTextWatcher(
    private val screen: SearchScreen,
    private val debounceTimer: DebounceTimer
): TextWatcher {
    override fun afterTextChanged(s: Editable?) {
        if (s == null) {
            return
        }
        if (s.length > 2) {
            debounceTimer.cancel()
            debounceTimer.start()
        } else {
            debounceTimer.cancel()
            screen.products.clear()
            screen.adapter.notifyDataSetChanged()
            screen.search_bar_view.loaderContainer.isHidden(true)
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
}
