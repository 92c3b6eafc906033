/*
 * Handles bottom navigation taps. It repaints the previously checked tab's icon in the unselected
 * colour and the tapped tab's icon in the selected colour, using tab data from the settings
 * singleton. Unless the fragment manager has saved its state, it then switches to the tapped tab's
 * NavHostFragment. The tag holder and flag are Ref objects passed in, so their updates reach the
 * code that created them. The shared menuItem keeps the last selected item between calls.
 */
package app.main.handlers

import android.util.SparseArray
import android.view.MenuItem
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.MutableLiveData
import androidx.navigation.fragment.NavHostFragment
import app.util.createIconDrawable
import app.util.menuItem
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.elmerio.model.singleton.AppSettingsHolder.Companion.singletonAppData
import com.elmerio.mokabalalwancom.R
import kotlin.jvm.internal.Ref

class TabSelectionListener(
    private val navView: BottomNavigationView,
    private val fragmentManager: FragmentManager,
    private val fragmentIds: SparseArray<String>,
    private val tagHolder: Ref.ObjectRef<String?>,
    private val currentTag: String,
    private val currentTagFlag: Ref.BooleanRef,
    private val liveData: MutableLiveData<Any>
) : BottomNavigationView.OnNavigationItemSelectedListener {

    override fun onNavigationItemSelected(item: MenuItem): Boolean {

        val context = navView.context
        // On the first call no item is recorded yet, so the first tab is used.
        if (menuItem == null)
            menuItem = navView.menu.getItem(0)

        navView.menu.size().also {
            if (it > 0)
                // This picks the tab still checked, which is the old one, since the new selection
                // is applied only after this listener returns true.
                for (index in 0 until it) {
                    val tabItem = navView.menu.getItem(index)
                    if (tabItem.isChecked) {
                        menuItem = tabItem
                    }
                }
        }

        // Tabs are matched by comparing their text with the menu title. If two tabs share a text,
        // the first one wins.
        val currentCircularItem =
            singletonAppData.tabBar?.tabs?.firstOrNull { it.text.toString() == menuItem!!.title.toString() }
        if (currentCircularItem != null) {
            menuItem!!.icon = createIconDrawable(
                context,
                currentCircularItem.icon!!.toInt(),
                singletonAppData.tabBar?.unselectedTabColor!!,
                context.resources.getDimension(R.dimen.size_icon_bottom_navigation)
            )
        }

        val circularItem =
            singletonAppData.tabBar?.tabs?.firstOrNull { it.text.toString() == item.title.toString() }

        if (circularItem != null) {
            item.icon = createIconDrawable(
                context,
                circularItem.icon!!.toInt(),
                singletonAppData.tabBar?.selectedTabColor!!,
                context.resources.getDimension(R.dimen.size_icon_bottom_navigation)
            )
        }

        menuItem = item

        // Transactions are skipped once state is saved, because commit would throw then. The icons
        // above still change.
        if (!fragmentManager.isStateSaved) {
            val newTag = fragmentIds[item.itemId]

            // Tapping the tab already shown falls through to false.
            if (tagHolder.element != newTag) {
                // Pops back past the start tab's entry, so switching tabs does not pile up entries
                // on the back stack.
                fragmentManager.popBackStack(currentTag, FragmentManager.POP_BACK_STACK_INCLUSIVE)
                val selectedFragment = fragmentManager.findFragmentByTag(newTag) as NavHostFragment
                // When the new tab is the start tab, the pop alone is done and no transaction is
                // built.
                if (currentTag != newTag) {
                    fragmentManager.beginTransaction().apply {
                        setCustomAnimations(
                            R.anim.nav_enter_anim, R.anim.nav_exit_anim,
                            R.anim.nav_pop_enter_anim, R.anim.nav_pop_exit_anim
                        )
                        attach(selectedFragment)
                        setPrimaryNavigationFragment(selectedFragment)
                        // Detach the start tab's fragment once for every other tab
                        with(fragmentIds) {
                            for (index in 0 until size()) {
                                val key = keyAt(index)
                                val value = valueAt(index)
                                if (value != newTag) {
                                    val hostedFragment = fragmentManager.findFragmentByTag(currentTag)
                                    detach(hostedFragment!!)
                                }
                            }
                        }
                        addToBackStack(currentTag)
                        setReorderingAllowed(true)
                    }.commit()
                }
                tagHolder.element = newTag
                // True only when the start tab is now the one shown.
                currentTagFlag.element = tagHolder.element == currentTag
                // Publishes the new tab's NavController to observers of liveData.
                liveData.value = selectedFragment.navController
                return true
            }
        }

        return false
    }

}
