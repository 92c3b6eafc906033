/*
 * On the first context-available callback, marks the splash activity as injected and injects it
 * through its component cast to SplashInjector. The activity must be a SplashActivity, or the cast
 * fails.
 */
package app.splash.di;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.elmerio.controller.activities.splashActivity.SplashActivity;

public class SplashContextListener implements OnContextAvailableListener {
  public final SplashHiltActivity activity;

  public SplashContextListener(SplashHiltActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onContextAvailable(Context context) {
    if (!activity.injected) {
      activity.injected = true;
      ((SplashInjector) activity.generatedComponent()).injectSplashActivity((SplashActivity) activity);
    }
  }
}
