/*
 * Application base that owns the root component. The manager builds an ApplicationCImpl around
 * this application on first request and returns that same component afterwards; onCreate fetches
 * it, passes the application to its configure hook, then runs the platform onCreate.
 */
package g.injection;

import android.app.Application;

import com.elmerio.AppConfige;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManager;

public abstract class BaseAppApplication extends Application implements
    GeneratedComponentManager<Object> {
  public final ApplicationComponentManager componentManager = new ApplicationComponentManager(new ComponentSupplier() {
    @Override
    public Object get() {
      return new ApplicationCImpl(new ApplicationContextModule(BaseAppApplication.this));
    }
  });

  @Override
  public final Object generatedComponent() {
    return componentManager.generatedComponent();
  }

  @Override
  public void onCreate() {
    ((AppConfigurer) componentManager.generatedComponent()).configure((AppConfige) BaseAppApplication.this);
    super.onCreate();


  }
}
