/*
 * Injects a BaseMainActivity, cast to MainActivity, through its generated component the first time
 * its context arrives; the owner's injected flag blocks repeat injections.
 */
package app.main.handlers;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.elmerio.controller.activities.mainActivity.MainActivity;

public class ActivityContextListener implements OnContextAvailableListener {
    public final BaseMainActivity owner;

    public ActivityContextListener(BaseMainActivity owner) {
        this.owner = owner;
    }

    // Injects the activity once, the first time a context becomes available.
    @Override
    public void onContextAvailable(Context context) {
        if (!owner.injected) {
            // The flag is set before injecting, so even if injection throws, later context events
            // do not retry it.
            owner.injected = true;
            ((MainActivityInjector) owner.generatedComponent()).inject(
                    (MainActivity)owner);
        }

    }
}
