package app.main.handlers;

import android.content.Context;

import com.elmerio.controller.activities.mainActivity.MainActivity;

public class ActivityContextListener implements l0.a.d.b {
    public final BaseMainActivity owner;

    public ActivityContextListener(BaseMainActivity owner) {
        this.owner = owner;
    }

    // Injects the activity once, the first time a context becomes available.
    @Override
    public void a(Context context) {
        // Flag keeps injection to one run even if the listener fires again.
        if (!owner.injected) {
            owner.injected = true;
            ((MainActivityInjector) owner.b()).inject(
                    (MainActivity)owner);
        }

    }
}
