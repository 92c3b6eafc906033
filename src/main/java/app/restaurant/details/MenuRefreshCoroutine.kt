/*
 * Waits one second, then makes the menu fragment behind the given categories observer reload its
 * categories.
 */
package app.restaurant.details

import com.elmerio.controller.fragments.restaurant.menu.MenuFragment
import kotlinx.coroutines.delay

class MenuRefreshCoroutine(private val parentCallback: MenuFragment.CategoriesObserver){

    suspend operator fun invoke(){
        delay(1000 /* timeMillis */)
        parentCallback.fragment.loadCategories()
    }
}
