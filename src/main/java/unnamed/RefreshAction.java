/*
 * Moves its SplashActivity on to the next screen when invoked. The three valid kinds do the same,
 * and any other kind throws a NullPointerException.
 */
package unnamed;

import com.elmerio.controller.activities.splashActivity.SplashActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class RefreshAction extends Lambda<Unit> implements Function0<Unit> {
    public final int kind;
    public final Object target;

    public RefreshAction(int i, Object obj) {
        // Arity 0, matching Function0's invoke, which takes no arguments.
        super(0);
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final Unit invoke() {
        int i = this.kind;
        if (i == 0) {
            // The target must be a SplashActivity, or this cast throws a ClassCastException.
            SplashActivity.navigateToNextScreen((SplashActivity) this.target);
        } else if (i == 1) {
            SplashActivity.navigateToNextScreen((SplashActivity) this.target);
        } else if (i == 2) {
            SplashActivity.navigateToNextScreen((SplashActivity) this.target);
        } else {
            throw null;
        }
        return Unit.INSTANCE;
    }
}
