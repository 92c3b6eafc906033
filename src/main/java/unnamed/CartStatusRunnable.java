/*
 * Runnable for a WebEventHandler's fragment. Id 0 reloads the fragment's web view. Id 1 asks the
 * fragment's listener, if one is set, to check cart status and then dismisses the fragment.
 */
package unnamed;

import app.auth2.FragmentFunctionCallback;
import app.payment.web.WebEventHandler;

import com.elmerio.model.enums.FragmentFunctionType;

public final class CartStatusRunnable implements Runnable {
    public final int id;
    public final Object handler;

    public CartStatusRunnable(int i, Object obj) {
        this.id = i;
        this.handler = obj;
    }

    @Override
    public final void run() {
        int i = this.id;
        if (i == 0) {
            ((WebEventHandler) this.handler).getFragment().getBinding().webView.reload();
        } else if (i == 1) {
            // Dismissal happens even with no listener attached; only the cart check is skipped
            // then.
            FragmentFunctionCallback listener = ((WebEventHandler) this.handler).getFragment().getListener();
            if (listener != null) {
                listener.onFunctionCall(FragmentFunctionType.CheckCartStatus, null);
            }
            ((WebEventHandler) this.handler).getFragment().dismiss();
        } else {
            throw null;
        }
    }
}
