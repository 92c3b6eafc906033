/*
 * No-argument action for SettingsFragment. Id 0 logs an auth-button click event and asks the
 * fragment's listener to open the auth screen. Id 1 builds a warning alert with the exit message
 * on the hosting activity and adds a positive and a negative styled listener. Each step needing a
 * context or listener is skipped when that is missing.
 */
package unnamed;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import app.auth2.FragmentFunctionCallback;
import app.settings.callbacks.MainActivityClickListener;
import app.settings.callbacks.NoOpClickListener;
import app.util.AppUtilsKt;

import com.elmerio.controller.fragments.main.settings.SettingsFragment;
import com.elmerio.model.enums.FragmentFunctionType;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class SettingsExitCallback extends Lambda<Unit> implements Function0<Unit> {
    public final int id;
    public final Object fragment;

    public SettingsExitCallback(int i, Object obj) {
        super(0);
        this.id = i;
        this.fragment = obj;
    }

    @Override
    public final Unit invoke() {
        int i = this.id;
        if (i == 0) {
            Context context = ((SettingsFragment) this.fragment).getContext();
            if (context != null) {
                // Logging and opening auth are independent: with no context the log is skipped but
                // the listener is still asked to open auth.
                AppUtilsKt.setLog(context, "click_auth_btn_settings", null);
            }
            FragmentFunctionCallback listener = ((SettingsFragment) this.fragment).getListener();
            if (listener != null) {
                listener.onFunctionCall(FragmentFunctionType.OpenAuthActivity, null);
            }
        } else if (i == 1) {
            Context context2 = ((SettingsFragment) this.fragment).getContext();
            // The context feeds the positive listener below; without it no alert is built at all.
            if (context2 != null) {
                // requireActivity throws if the fragment has no hosting activity.
                FragmentActivity requireActivity = ((SettingsFragment) this.fragment).requireActivity();
                Intrinsics.checkNotNullExpressionValue(requireActivity, "requireActivity()");
                String string = ((SettingsFragment) this.fragment).getString(com.elmerio.mokabalalwancom.R.string.warring);
                Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.warring)");
                String string2 = ((SettingsFragment) this.fragment).getString(com.elmerio.mokabalalwancom.R.string.exit_alert);
                Intrinsics.checkNotNullExpressionValue(string2, "getString(R.string.exit_alert)");
                // The false argument is passed to showAlert as given; nothing further happens when
                // it returns null.
                o0.a.a.a.b showAlert = AppUtilsKt.showAlert(requireActivity, string, string2, false);
                if (showAlert != null) {
                    // The positive style is paired with a MainActivityClickListener built from the
                    // context, and the negative style with a shared NoOpClickListener instance.
                    showAlert.a(com.elmerio.mokabalalwancom.R.style.PositiveButton, new MainActivityClickListener(context2));
                    showAlert.a(com.elmerio.mokabalalwancom.R.style.NegativeButton, NoOpClickListener.INSTANCE);
                    showAlert.b();
                }
            }
        } else {
            // Ids other than 0 or 1 throw a NullPointerException.
            throw null;
        }
        return Unit.INSTANCE;
    }
}
