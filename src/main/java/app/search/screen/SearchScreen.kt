/*
 * Search view that inflates the search bar layout and shows products in a vertical list. The
 * helper listeners in this package read and change its views and product list directly; only the
 * cancel button is wired here. setData logs analytics events and then replaces the results.
 */
package app.search.screen

import android.content.Context
import android.view.inputmethod.InputMethodManager
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.auth2.AnalyticsEvents
import com.elmerio.model.components.Product
import com.elmerio.mokabalalwancom.R
import kotlinx.android.synthetic.main.view_search_bar_with_autocomplete.view.*

class SearchScreen(context: Context) : ConstraintLayout(context) {

  // The adapter renders this same list, so change it only together with an adapter notify call.
  internal val products: ArrayList<Product> = arrayListOf()
  internal val adapter: ProductAdapter = ProductAdapter(products)

  init {
    inflate(context, R.layout.view_search_bar_with_autocomplete, this)
    rv_products.adapter = adapter
    rv_products.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
    search_bar_view.cancel.setOnClickListener(ClearSearchClickListener(this))
  }

  fun hideKeyboard() {
    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.hideSoftInputFromWindow(search_bar_view.etSearch.windowToken, 0)
  }

  internal fun setData(newItems: ArrayList<Product>) {
    AnalyticsEvents.logEvent("search_product")
    AnalyticsEvents.logScreenView("MainActivity", "search_list_screen")
    // Results that arrive while the query field is empty are dropped, so they don't refill a
    // cleared list.
    if (search_bar_view.etSearch.text.isNotEmpty()) {
      this.products.clear()
      this.products.addAll(newItems)
      adapter.notifyDataSetChanged()
    }
  }

  internal fun setHint(hint: String) {
    search_bar_view.etSearch.hint = hint
  }
}
