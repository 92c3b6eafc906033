package g.injection;

import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager;

/**
 * Application-scope component, also configures the application at startup.
 */
public abstract class ApplicationComponentBase implements AppConfigurer, ActivityRetainedComponentManager.a, m0.b.b.a {}
