package g.injection;

import com.elmerio.AppConfige;

public abstract class BaseAppApplication extends g.c.a.b implements
    m0.b.b.b {
  /**
   * Holds the application component, created through the manager and returned by b().
   */
  public final m0.b.a.c.c.c componentManager = new m0.b.a.c.c.c(new m0.b.a.c.c.d() {
  });

  @Override
  public final Object b() {
    return componentManager.b();
  }

  @Override
  public void onCreate() {
    ((AppConfigurer) componentManager.b()).configure((AppConfige) BaseAppApplication.this);
    super.onCreate();


  }
}
