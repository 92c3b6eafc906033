/*
 * Selects the first category tab and scrolls the tab strip back to its start.
 */
package app.category.tabs

internal class TabSelectRunnable(private val tabLayout: CategoryTabLayout) : Runnable {
  override fun run() {
    tabLayout.getTabAt(0)?.select()
    tabLayout.setScrollPosition(0, 0F, true, true)
  }
}
