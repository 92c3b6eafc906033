/*
 * On click, builds an intent for SearchActivity from the clicked view's context and launches it
 * through the menu fragment's product result launcher, so the result returns to that fragment.
 */
package app.restaurant.details

import android.content.Intent
import android.view.View
import com.elmerio.controller.activities.SearchActivity
import com.elmerio.controller.fragments.restaurant.menu.MenuFragment

class SearchClickListener(val menuFragment: MenuFragment) : View.OnClickListener{
    override fun onClick(view: View?) {
        val intent = Intent(
                view!!.context, SearchActivity::class.java
            )
        menuFragment.productResultLauncher.launch(intent, null)
    }
}
