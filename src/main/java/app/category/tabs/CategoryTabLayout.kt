/*
 * Scrollable tab strip over a list of store categories. When its listener methods run, they
 * recolour the tab's text view; selection and reselection also pass the category at that tab's
 * position, with the position, to the optional callback. Unselection only recolours.
 */
package app.category.tabs

import android.content.Context
import android.graphics.Color
import android.widget.TextView
import com.google.android.material.tabs.TabLayout
import com.elmerio.model.StoreCategory

class CategoryTabLayout(context: Context) : TabLayout(context, null), TabLayout.OnTabSelectedListener {
  var selectedTextColor: Int = Color.WHITE
  var unselectedTextColor: Int = Color.BLACK
  var items: ArrayList<StoreCategory> = arrayListOf()
  val categoriesCount: Int
    get() = items.size

  internal var argOnTabSelected: ((category: StoreCategory, position: Int) -> Unit)? = null

  init {
    tabMode = MODE_SCROLLABLE
  }

  override fun onTabSelected(tab: Tab?) {
    (tab?.customView as? TextView)?.setTextColor(selectedTextColor)
    dispatchSelected(tab?.position ?: return)
  }

  override fun onTabUnselected(tab: Tab?) {
    (tab?.customView as? TextView)?.setTextColor(unselectedTextColor)
  }

  override fun onTabReselected(tab: Tab?) {
    (tab?.customView as? TextView)?.setTextColor(selectedTextColor)
    dispatchSelected(tab?.position ?: return)
  }

  fun dispatchSelected(position: Int) {
    // items is indexed by tab position, so it needs an entry for every tab.
    argOnTabSelected?.invoke(items[position], position)
  }
}
