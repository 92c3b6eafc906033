/*
 * Starts social sign-in from a SignInFragment when a provider button is clicked. Each valid kind
 * passes the stored argument to navigateToSocialLogin, so instances differ only in their argument.
 * Any other kind throws a NullPointerException.
 */
package unnamed;

import android.view.View;

import com.elmerio.controller.fragments.auth.signIn.SignInFragment;

public final class ProviderClickListener implements View.OnClickListener {
    public final int kind;
    /**
     * This must be a String, because onClick casts it when the button is clicked.
     */
    public final Object argument;
    public final Object target;

    public ProviderClickListener(int i, Object obj, Object obj2) {
        this.kind = i;
        this.argument = obj;
        this.target = obj2;
    }

    @Override
    public final void onClick(View view) {
        int i = this.kind;
        if (i == 0) {
            SignInFragment.Companion.navigateToSocialLogin((SignInFragment) this.target, (String) this.argument);
        } else if (i == 1) {
            SignInFragment.Companion.navigateToSocialLogin((SignInFragment) this.target, (String) this.argument);
        } else if (i == 2) {
            SignInFragment.Companion.navigateToSocialLogin((SignInFragment) this.target, (String) this.argument);
        } else {
            throw null;
        }
    }
}
