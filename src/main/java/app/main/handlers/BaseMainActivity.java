package app.main.handlers;

import app.ui.BaseActivity;

import l0.r.k0_2;

public abstract class BaseMainActivity extends BaseActivity implements m0.b.b.b {
    public volatile m0.b.a.c.c.a componentManager;

    public BaseMainActivity() {
        // Registered in the constructor so injection happens before any context-dependent setup.
        addOnContextAvailableListener(new ActivityContextListener(BaseMainActivity.this));
    }

    /**
     * Returns the generated component, creating the component manager lazily
     * under double-checked locking.
     */
    @Override
    public final Object b() {
        {
            if (componentManager == null) {
                // Lock object is final, so all threads lock the same instance.
                synchronized (componentLock) {
                    if (componentManager == null) {
                        componentManager = new m0.b.a.c.c.a(this);
                    }
                }
            }
            return componentManager.b();
        }
    }

    /**
     * Instance fields initialise before the constructor body, so the lock exists before b() can
     * run.
     */
    public final Object componentLock = new Object();
    public boolean injected = false;

    @Override
    public k0_2.b getDefaultViewModelProviderFactory() {

        // Wraps the default factory so the component's view models can be created.
        return g.u.c.a.A(this,super.getDefaultViewModelProviderFactory());
    }
}
