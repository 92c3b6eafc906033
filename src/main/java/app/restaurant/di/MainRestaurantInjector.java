/*
 * Member-injection contract that the activity component is cast to for MainRestaurantActivity.
 */
package app.restaurant.di;

import com.elmerio.controller.activities.mainRestaurantActivity.MainRestaurantActivity;

public interface MainRestaurantInjector {
    void injectMainRestaurantActivity(MainRestaurantActivity activity);
}
