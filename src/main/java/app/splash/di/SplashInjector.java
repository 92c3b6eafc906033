/*
 * Member-injection contract that the splash activity's component is cast to.
 */
package app.splash.di;

import com.elmerio.controller.activities.splashActivity.SplashActivity;

public interface SplashInjector {
  void injectSplashActivity(SplashActivity splashActivity);
}
