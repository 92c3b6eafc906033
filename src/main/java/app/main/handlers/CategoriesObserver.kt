/*
 * Handles the categories response. On success it moves the category with id offers to the front,
 * caches the list in preferences under categories_api, and passes it to the drawer and to the
 * assistant bar. The bar is titled with the Home tab's text, or main_title when there is no such
 * tab. On error it reads the cached list back and hides the assistant bar only when that cache is
 * empty.
 */
package app.main.handlers

import android.text.TextUtils
import androidx.lifecycle.Observer
import app.network.Resource
import app.network.ResourceStatus
import app.prefs.PrefsWriter
import app.util.castOrNull
import app.util.isHidden as setHidden
import com.google.gson.Gson
import com.elmerio.controller.activities.mainActivity.MainActivity
import com.elmerio.model.ResponseListModel
import com.elmerio.model.StoreCategory
import com.elmerio.model.appArchitecture.enums.ScreenType
import com.elmerio.model.singleton.AppSettingsHolder
import com.elmerio.mokabalalwancom.R
import kotlinx.android.synthetic.main.activity_main.*

class CategoriesObserver<T>(private val activity: MainActivity) : Observer<Resource<T>> {

    override fun onChanged(t: Resource<T>) {
        when (t.status) {
            ResourceStatus.SUCCESS -> {
                // A missing or uncastable payload becomes an empty list, so the drawer and bar are
                // set up with no categories.
                val categories = t.data?.castOrNull<ResponseListModel<StoreCategory>>()?.data ?: arrayListOf()
                // Move the offers category to the front
                for (category in categories) {
                    if (category.id == "offers") {
                        // The break right after this change is needed: iterating on after removing
                        // from a list such as ArrayList would throw
                        // ConcurrentModificationException.
                        categories.remove(category)
                        categories.add(0, category)
                        break
                    }
                }
                PrefsWriter().saveList(activity, categories, "categories_api")
                activity.setupDrawer(categories)
                val tab = AppSettingsHolder.singletonAppData?.tabBar?.tabs?.find { it.type === ScreenType.Home }
                activity.ass_bar.populateCategories(categories, tab?.text ?: activity.getString(R.string.main_title))
            }
            ResourceStatus.ERROR -> {
                // Reads the key from the default preferences file (package name plus _preferences)
                // and splits it on the fixed separator string, parsing each piece with Gson.
                // TextUtils.split returns an empty array for an empty input, so an absent key
                // gives an empty list.
                val cachedCategories = TextUtils.split(activity.getSharedPreferences(activity.packageName + "_preferences", 0).getString("categories_api", ""), "\u201a\u2017\u201a").map { Gson().fromJson(it, StoreCategory::class.java) }.toCollection(ArrayList())
                if (cachedCategories.isEmpty()) {
                    activity.ass_bar.setHidden(true)
                }
            }
            else -> {
            }
        }
    }
}
