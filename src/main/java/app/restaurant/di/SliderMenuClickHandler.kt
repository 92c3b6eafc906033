/*
 * Sends a tapped slider menu item to a screen in the activity's navigation host, chosen by the
 * item's loginItem key. The three fixed keys (profile, my_order and rating) open their screens
 * with a localized title. Any other value, including null, opens the page info screen for the
 * item's own id and name. Because the class is a function type, an instance can be set directly as
 * a click listener.
 */
package app.restaurant.di

import android.os.Bundle
import androidx.navigation.Navigation
import com.elmerio.controller.activities.mainRestaurantActivity.MainRestaurantActivity
import com.elmerio.controller.fragments.sub.pageInfo.PageInfoFragment
import com.elmerio.controller.fragments.sub.rating.RatingFragment
import com.elmerio.model.RestaurantSliderMenu
import com.elmerio.mokabalalwancom.R

/**
 * Opens the screen that belongs to the chosen slider menu item.
 */
class SliderMenuClickHandler(val activity: MainRestaurantActivity) : (RestaurantSliderMenu) -> Unit {
    override fun invoke(menuItem: RestaurantSliderMenu) {
        when (menuItem.loginItem) {
            "profile" -> {
                // The controller is looked up on each tap from the mainRestaurantHostFragment
                // container, so that view must exist in the activity's layout or findNavController
                // throws.
                val navCtrl = Navigation.findNavController(activity, R.id.mainRestaurantHostFragment)
                val bundle = Bundle().apply { putString("the_title", activity.getString(R.string.personal_profile)) }
                navCtrl.navigate(R.id.action_global_profileFragment, bundle)
            }
            "my_order" -> {
                val navCtrl = Navigation.findNavController(activity, R.id.mainRestaurantHostFragment)
                val bundle = Bundle().apply { putString("the_title", activity.getString(R.string.orders_list_title)) }
                navCtrl.navigate(R.id.action_global_ordersListFragment, bundle)
            }
            "rating" -> {
                val navCtrl = Navigation.findNavController(activity, R.id.mainRestaurantHostFragment)
                navCtrl.navigate(R.id.action_global_ratingFragment, RatingFragment.createArguments(activity.getString(R.string.title_store_rating)))
            }
            else -> {
                // Items lacking either an id or a name are ignored and open nothing.
                if (menuItem.id == null || menuItem.name == null) return
                val navCtrl = Navigation.findNavController(activity, R.id.mainRestaurantHostFragment)
                // The id is passed in string form; for example, 42 becomes "42".
                val id = menuItem.id.toString()
                val name = menuItem.name!!
                navCtrl.navigate(
                    R.id.action_global_restaurantPageInfoFragment,
                    PageInfoFragment.createArguments(name, id)
                )
            }
        }
    }
}
