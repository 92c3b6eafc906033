/*
 * Declares the injection hook through which a component fills in a MainActivity.
 */
package app.main.handlers;

import com.elmerio.controller.activities.mainActivity.MainActivity;

public interface MainActivityInjector {
  void inject(MainActivity mainActivity);
}
