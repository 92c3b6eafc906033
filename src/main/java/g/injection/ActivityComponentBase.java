/*
 * Abstract type for activity-level components, bundling the injection hooks for the main,
 * restaurant and splash activities with the library entry points that expose a view-model factory
 * and a fragment-component builder.
 */
package g.injection;

import app.main.handlers.MainActivityInjector;
import app.restaurant.di.MainRestaurantInjector;
import app.splash.di.SplashInjector;

import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponent;

public abstract class ActivityComponentBase implements
    MainActivityInjector,
    MainRestaurantInjector,
    SplashInjector,
    ActivityComponent,
    DefaultViewModelFactories.ActivityEntryPoint,
    FragmentComponentManager.FragmentComponentBuilderEntryPoint,
    GeneratedComponent {}
