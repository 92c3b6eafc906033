/*
 * Injects the main restaurant activity's dependencies the first time its context becomes
 * available. It does this through the activity's component, cast to MainRestaurantInjector.
 */
package app.restaurant.di;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.elmerio.controller.activities.mainRestaurantActivity.MainRestaurantActivity;

public class MainRestaurantContextListener implements OnContextAvailableListener {
  public final MainRestaurantHiltActivity activity;

  public MainRestaurantContextListener(MainRestaurantHiltActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onContextAvailable(Context context) {
    // The flag is set before injecting, so later callbacks skip injection. The activity must be a
    // MainRestaurantActivity, or the cast fails.
    if (!activity.injected) {
      activity.injected = true;
      ((MainRestaurantInjector) activity.generatedComponent()).injectMainRestaurantActivity((MainRestaurantActivity) activity);
    }
  }
}
