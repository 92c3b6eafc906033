/*
 * Turns a tapped store category and its position into a "navigationEvents" broadcast sent through
 * the activity. The item id and an optional action name are chosen from the category.
 */
package app.main.handlers

import android.content.Intent
import com.elmerio.controller.activities.mainActivity.MainActivity
import com.elmerio.model.StoreCategory

/**
 * Broadcasts a navigation event for a category tapped in the ass bar.
 */
class CategorySelectedHandler(private val activity: MainActivity) : (StoreCategory, Int) -> Unit {

    override fun invoke(storeCategory: StoreCategory, position: Int) {

        val broadcast = Intent("navigationEvents")
        var id = ""
        val idStr = storeCategory.id
        // Only "offers" and "brands" set an actionName. For example, id "offers" sends item_id
        // "offers" with actionName "productsCategory". Another category with numId 12 sends
        // item_id "12" and no actionName, and one without a numId sends an empty item_id.
        if (idStr == "offers") {
            id = storeCategory.id!!
            broadcast.putExtra("actionName", "productsCategory")
        } else if (idStr == "brands") {
            id = storeCategory.id!!
            broadcast.putExtra("actionName", "brands")
        } else {
            storeCategory.numId?.let {
                id = it.toString()
            }
        }

        broadcast.putExtra("is_from_ass_bar", true)
        broadcast.putExtra("tap_position", position)
        broadcast.putExtra("item_id", id)
        activity.sendBroadcast(broadcast)

    }
}
