/*
 * The side drawer's content: a category list, a user menu of orders, wish list and an optional
 * store-rating entry, the header and a logout row. init builds the fixed menu and attaches the
 * category adapter. Callers assign the arg callbacks and then call setData and setCategories,
 * which copy those callbacks into the child views and adapters. A callback assigned after those
 * calls reaches the children only when they are called again. The user sections appear or
 * disappear depending on whether a user is present, and guest mode gets the final say over the
 * logout row.
 */
package com.elmerio.controller.activities.mainActivity.views

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.main.handlers.CategoriesAdapter
import app.prefs.AppSettingStore
import app.settings.about.view.SettingAboutAdapter
import app.util.LayoutSize
import app.util.isGuestMode
import app.util.isHidden as setHidden
import com.elmerio.model.SettingAbout
import com.elmerio.model.StoreCategory
import com.elmerio.model.User
import com.elmerio.mokabalalwancom.R

class SliderMainActivity(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {


    internal var argOnLoginOrProfileClick: (() -> Unit)? = null
    internal var argOnUserItemClick: ((SettingAbout) -> Unit)? = null
    internal var argOnCategoryClick: ((StoreCategory) -> Unit)? = null


    /**
     * Stable ids must be set before the adapter is attached, because RecyclerView rejects this
     * change once the adapter has observers.
     */
    private val adapter = CategoriesAdapter(false).apply {
        setHasStableIds(true)
    }

    /**
     * Built in init but attached to rv_user_items only by setData, and only when a user is
     * present.
     */
    private var userItemsAdapter: SettingAboutAdapter


    init {

        inflate(context, R.layout.slider_main_activity, this)


        // FrameLayout params with full width, wrapped height and gravity 0.
        layoutParams = FrameLayout.LayoutParams(LayoutSize.FILL.value, LayoutSize.WRAP.value, 0)

        val userItems = ArrayList<SettingAbout>()
        // The rating flags are read once at construction, so later setting changes do not alter
        // the menu of this instance.
        val rating = AppSettingStore.getInstance().loadAppSetting(context).rating

        userItems.add(SettingAbout(-1, "orders", context.getString(R.string.orders_list_title), 59754))
        userItems.add(SettingAbout(-2, "wish_list", context.getString(R.string.my_wishes), 60577))
        // The rating entry is added when any one of the three rating flags is enabled. For
        // example, with only shippingEnabled true, the menu has three entries.
        if (rating.productsEnabled || rating.testimonialsEnabled || rating.shippingEnabled)
            userItems.add(SettingAbout(-3, "rating", context.getString(R.string.title_store_rating), 61352))

        userItemsAdapter = SettingAboutAdapter(userItems)
        findViewById<RecyclerView>(R.id.rv_categories).adapter = adapter

    }

    internal fun setCategories(categories: ArrayList<StoreCategory>) {
        // The current callback is copied on each call, so assigning argOnCategoryClick again
        // requires another setCategories call.
        adapter.onCategoryClick = argOnCategoryClick
        adapter.setCategories(categories)

    }

    internal fun setData(user: User?) {
        findViewById<MainSliderHeaderView>(R.id.view_header)
                .argOnLoginOrProfileClick = argOnLoginOrProfileClick

        // As with the header callback, the value is copied at call time rather than linked to the
        // field.
        userItemsAdapter.itemClickListener = argOnUserItemClick

        findViewById<MainSliderHeaderView>(R.id.view_header).setData(user)

        user?.let {
            findViewById<ItemLogoutView>(R.id.view_logout).setHidden(false)
            findViewById<LinearLayout>(R.id.user_container).setHidden(false)
            // The adapter is set again on every setData call with a user, and the cache size of 30
            // keeps built item views for reuse.
            findViewById<RecyclerView>(R.id.rv_user_items).apply {
                adapter = userItemsAdapter
                setItemViewCacheSize(30)
            }

        } ?: kotlin.run {
            // With no user, the user menu container is hidden along with the logout row.
            findViewById<ItemLogoutView>(R.id.view_logout).setHidden(true)
            findViewById<LinearLayout>(R.id.user_container).setHidden(true)
        }

        // Guest mode decides the logout visibility last
        if (context.isGuestMode()) {

            findViewById<ItemLogoutView>(R.id.view_logout).setHidden(true)
        } else {
            // Outside guest mode the row is shown whatever the user branch above decided.
            findViewById<ItemLogoutView>(R.id.view_logout).setHidden(false)

        }
    }


}
