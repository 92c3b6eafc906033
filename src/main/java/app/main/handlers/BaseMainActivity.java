/*
 * Gives an activity a lazily built dependency component and routes its view-model factory through
 * that component. The constructor registers an ActivityContextListener, which calls
 * generatedComponent to inject the activity when its context arrives; the component manager is
 * created on that first call and reused afterwards.
 */
package app.main.handlers;

import app.ui.BaseActivity;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;

public abstract class BaseMainActivity extends BaseActivity implements GeneratedComponentManager<Object> {
    /**
     * Volatile so the unlocked null check in generatedComponent sees a fully constructed manager.
     */
    public volatile ActivityComponentManager componentManager;

    public BaseMainActivity() {
        addOnContextAvailableListener(new ActivityContextListener(BaseMainActivity.this));
    }

    /**
     * Returns the generated component, creating the component manager lazily
     * under double-checked locking.
     */
    @Override
    public final Object generatedComponent() {
        {
            if (componentManager == null) {
                synchronized (componentLock) {
                    if (componentManager == null) {
                        componentManager = new ActivityComponentManager(this);
                    }
                }
            }
            return componentManager.generatedComponent();
        }
    }

    public final Object componentLock = new Object();
    /**
     * Set by ActivityContextListener just before the first injection.
     */
    public boolean injected = false;

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {

        return DefaultViewModelFactories.getActivityFactory(this,super.getDefaultViewModelProviderFactory());
    }
}
