/*
 * Base for the main restaurant activity that wires in Dagger Hilt. The constructor registers a
 * listener that injects once a context is available. generatedComponent lazily builds one
 * ActivityComponentManager shared by all callers, and the default view-model factory is routed
 * through Hilt.
 */
package app.restaurant.di;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;

import app.ui.BaseActivity;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;

public abstract class MainRestaurantHiltActivity extends BaseActivity implements GeneratedComponentManager<Object> {
    public volatile ActivityComponentManager componentManager;
    public final Object componentLock = new Object();
    /**
     * Set by the context listener so that injection happens at most once per instance.
     */
    public boolean injected = false;

    public MainRestaurantHiltActivity() {
        this.addOnContextAvailableListener(new MainRestaurantContextListener(this));
    }

    @NonNull
    @Override
    public final Object generatedComponent() {
        // Double-checked locking for thread safety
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
      // Wraps the superclass factory so that Hilt view models come from Hilt and other view models
      // fall back to the default factory.
      return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
