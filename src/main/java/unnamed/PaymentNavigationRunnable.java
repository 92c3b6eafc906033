/*
 * Runs payment follow-up steps against the PaymentFragment held by a PaymentEventListener. Kind 0
 * refreshes the payment web view when both the fragment's view and that web view exist. Kind 1
 * navigates once to the order details screen for the pending order. Any other kind throws a
 * NullPointerException.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import app.payment.webview.callbacks.PaymentEventListener;
import com.elmerio.controller.fragments.sub.orderDetails.OrderDetailsFragment;
import com.elmerio.controller.fragments.sub.payment.PaymentFragment;
import com.elmerio.mokabalalwancom.R;
import com.elmerio.view.webVuw.WebVuw;

import kotlin.jvm.internal.Intrinsics;

public final class PaymentNavigationRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public PaymentNavigationRunnable(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void run() {
        int i = this.kind;
        if (i == 0) {
            View fragmentView = ((PaymentEventListener) this.target).getFragment().getView();
            // A fragment without a view, or a layout without this view id, leaves nothing to
            // refresh.
            WebVuw webVuw = fragmentView != null ? (WebVuw) fragmentView.findViewById(R.id.theView) : null;
            if (webVuw != null) {
                webVuw.refresh();
            }
        } else if (i == 1) {
            PaymentFragment paymentFragment = ((PaymentEventListener) this.target).getFragment();
            // The pending flag is set before navigating, so a second run does nothing; this
            // runnable never clears the flag.
            if (!paymentFragment.getPendingFlag()) {
                paymentFragment.setPendingFlag(true);
                String string = paymentFragment.getString(R.string.order_details_title);
                Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.order_details_title)");
                // The bundle combines the order details title with the fragment's pending
                // timestamp.
                Bundle newInstance = OrderDetailsFragment.Companion.newInstance(string, ((PaymentEventListener) this.target).getFragment().getPendingTimestamp());
                Intrinsics.checkNotNullParameter(paymentFragment, "$this$navigateFromPaymentFragmentToOrderDetailsFragment");
                Intrinsics.checkNotNullParameter(newInstance, "bundle");
                Intrinsics.checkNotNullParameter(paymentFragment, "$this$findNavController");
                NavController controller = NavHostFragment.findNavController(paymentFragment);
                Intrinsics.checkNotNullExpressionValue(controller, "NavHostFragment.findNavController(this)");
                // Uses a global action, which the navigation library allows from any destination
                // in the graph.
                controller.navigate(R.id.action_global_orderDetailsFragment, newInstance, null);
            }
        } else {
            throw null;
        }
    }
}
