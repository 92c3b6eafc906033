package g.injection;

import app.main.handlers.MainActivityInjector;
import app.injection.controller.activities.restaurant.MainRestaurantActivityInjector;
import app.injection.controller.activities.splash.SplashActivityInjector;

/**
 * Activity-scope component; one inject method per activity type it can inject.
 */
public abstract class ActivityComponentBase implements
    MainActivityInjector,
    MainRestaurantActivityInjector,
    SplashActivityInjector,
    m0.b.a.c.b.a,
    m0.b.a.c.c.e.a,
    m0.b.b.a {}
