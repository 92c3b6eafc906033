/*
 * Shows a list of menu entries in the inflated rv_menu_slider, backed by a SliderMenuAdapter that
 * this view owns. setData rebuilds the list from scratch: a fixed, preselected first entry with id
 * 0, then one entry per SettingAbout. addProfileItems appends to that same list, so it must run
 * after setData, or the next setData clears its entries. The click callback is passed to the
 * adapter only inside setData, so onClick has to be assigned before that call.
 */
package com.elmerio.controller.activities.mainRestaurantActivity.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import app.restaurant.main.adapter.SliderMenuAdapter
import app.util.LayoutSize
import com.elmerio.model.RestaurantSliderMenu
import com.elmerio.model.SettingAbout
import com.elmerio.model.singleton.AppSettingsHolder
import app.prefs.AppSettingStore
import com.elmerio.mokabalalwancom.R
import kotlinx.android.synthetic.main.view_restaurant_menu_slider.view.*
import java.util.ArrayList

class RestaurantMenuSliderView @JvmOverloads constructor(context: Context, attrs: AttributeSet?) :
    ConstraintLayout(context, attrs) {
    private val adapter = SliderMenuAdapter()
    /**
     * Backing list that both setData and addProfileItems change and then resubmit. The adapter
     * receives this same instance each time.
     */
    private val menuItems = arrayListOf<RestaurantSliderMenu>()
    /**
     * Read only in setData. A value assigned later does not reach the adapter until setData runs
     * again.
     */
    internal var onClick: ((RestaurantSliderMenu) -> Unit)? = null

    init {
        // Attaches the layout to this view, so rv_menu_slider can be resolved on the lines below.
        inflate(context, R.layout.view_restaurant_menu_slider, this)
        // Full width, wrapped height
        layoutParams = FrameLayout.LayoutParams(LayoutSize.FILL.value, LayoutSize.WRAP.value, 0)
        rv_menu_slider.adapter = adapter
    }

    /**
     * Null data leaves only the fixed first entry. For example, two SettingAbout items give three
     * entries, and only the first is selected.
     */
    internal fun setData(data: ArrayList<SettingAbout>?) {
        menuItems.clear()
        menuItems.add(
            RestaurantSliderMenu(
                id = 0,
                name = context.getString(R.string.main_title),
                icon = "\uECB7",
                isSelect = true
            )
        )
        // Ids are converted with toLong, so an entry gets a null id when the source id is null.
        data?.forEach {
            menuItems.add(
                RestaurantSliderMenu(
                    it.id?.toLong(),
                    it.name,
                    "\uEDCB"
                )
            )
        }

        adapter.itemClickListener = onClick
        adapter.submitList(menuItems)
    }

    /**
     * Appends the signed-in entries: profile, orders and, when any rating is enabled, rating.
     */
    internal fun addProfileItems(context: Context) {
        menuItems.add(RestaurantSliderMenu(name = context.getString(R.string.personal_profile), icon = "\uEDCB", loginItem = "profile"))
        menuItems.add(RestaurantSliderMenu(name = context.getString(R.string.orders_list_title), icon = "\uEDCB", loginItem = "my_order"))
        // The stored setting is loaded again on each call. The rating entry is added when any one
        // of the three flags is true.
        val rating = AppSettingStore().loadAppSetting(context).rating
        if (rating.testimonialsEnabled || rating.shippingEnabled || rating.productsEnabled) {
            menuItems.add(RestaurantSliderMenu(name = context.getString(R.string.title_store_rating), icon = "\uEDCB", loginItem = "rating"))
        }
        adapter.submitList(menuItems)
    }

}
