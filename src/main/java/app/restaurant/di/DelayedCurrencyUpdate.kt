package app.restaurant.di

import com.elmerio.controller.activities.mainRestaurantActivity.MainRestaurantActivity
import kotlinx.coroutines.delay

/**
 * Waits seven seconds, then has the activity fetch remote data for the given currency id.
 */
suspend fun DelayedCurrencyUpdate(activity: MainRestaurantActivity, currencyId: Int) {
    delay(7000)
    activity.fetchRemoteData(currencyId)
}
