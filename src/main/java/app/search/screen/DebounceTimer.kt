/*
 * Countdown whose ticks do nothing. When it finishes it shows the product list, sends the current
 * query text to onQueryChanged and shows the loader. Restarting it on each edit delays the query
 * until typing pauses.
 */
package app.search.screen

import android.os.CountDownTimer
import android.view.View
import app.util.isHidden
import kotlinx.android.synthetic.main.view_search_bar_with_autocomplete.view.*

internal class DebounceTimer(
    private val screen: SearchScreen,
    private val onQueryChanged: (String) -> Unit,
    millisInFuture: Long,
    countDownInterval: Long
): CountDownTimer(millisInFuture, countDownInterval) {

    override fun onFinish() {
        screen.rv_products.visibility = View.VISIBLE
        onQueryChanged(screen.search_bar_view.etSearch.text.toString())
        screen.search_bar_view.loaderContainer.isHidden(false)
    }

    override fun onTick(millisUntilFinished: Long) = Unit
}
