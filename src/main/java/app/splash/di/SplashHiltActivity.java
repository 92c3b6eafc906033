/*
 * Generic base for the splash activity, typed by its view model, that hooks in Dagger Hilt. A
 * context listener injects once, generatedComponent lazily builds one ActivityComponentManager,
 * and the default view-model factory goes through Hilt.
 */
package app.splash.di;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewbinding.ViewBinding;

import com.elmerio.utils.BaseViewModel;

import app.core.BaseBindingActivity;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;

public abstract class SplashHiltActivity<ViewModel extends BaseViewModel> extends BaseBindingActivity<ViewModel, ViewBinding> implements GeneratedComponentManager<Object> {
  public volatile ActivityComponentManager componentManager;
  public final Object componentLock = new Object();
  public boolean injected = false;

  public SplashHiltActivity() {
    this.addOnContextAvailableListener(new SplashContextListener(this));
  }

  @Override
  public final Object generatedComponent() {
    // The volatile field and the second check inside the lock ensure that only one manager is
    // created, even if two threads race here.
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = new ActivityComponentManager(this);
        }
      }
    }
    return componentManager.generatedComponent();
  }

  @Override
  @NonNull
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
