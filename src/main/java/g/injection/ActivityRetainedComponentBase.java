package g.injection;

import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager;

/**
 * Retained-scope component that outlives configuration changes of one activity.
 */
public abstract class ActivityRetainedComponentBase implements m0.b.a.b.a, m0.b.a.c.c.a.a_2, ActivityRetainedComponentManager.b, m0.b.b.a {}
