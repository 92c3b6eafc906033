/*
 * Reacts to strings for a RestaurantProductDetailsSheetFragment. Kind 0 shows an HTML string in a
 * new WebViewBottomSheetFragment on the parent fragment manager. Kind 1 writes a total string into
 * the sheet's tv_total view. Any other kind throws a NullPointerException.
 */
package unnamed;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import com.elmerio.controller.fragments.restaurant.menu.RestaurantProductDetailsSheetFragment;
import com.elmerio.controller.fragments.sub.productDetails.WebViewBottomSheetFragment;
import com.elmerio.mokabalalwancom.R;
import com.elmerio.widgets.ElmerioTextView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class RestaurantDetailsLambda extends Lambda<Unit> implements Function1<String, Unit> {
    public final int kind;
    public final Object target;

    public RestaurantDetailsLambda(int i, Object obj) {
        super(1);
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final Unit invoke(String obj) {
        int i = this.kind;
        if (i != 0) {
            if (i == 1) {
                String str = (String) obj;
                Intrinsics.checkNotNullParameter(str, "total");
                // requireView throws an IllegalStateException if the sheet has no view at this
                // point.
                ElmerioTextView elmerioTextView = (ElmerioTextView) ((RestaurantProductDetailsSheetFragment) this.target).requireView().findViewById(R.id.tv_total);
                Intrinsics.checkNotNullExpressionValue(elmerioTextView, "tv_total");
                elmerioTextView.setText(str);
            } else {
                throw null;
            }
        } else {
            String str2 = (String) obj;
            Intrinsics.checkNotNullParameter(str2, "htmlContent");
            WebViewBottomSheetFragment fragment = new WebViewBottomSheetFragment();
            Intrinsics.checkNotNullParameter(str2, "htmlBody");
            Bundle bundle = new Bundle();
            // Passing the HTML in the arguments bundle under html_body keeps it across fragment
            // recreation.
            bundle.putString("html_body", str2);
            fragment.setArguments(bundle);
            FragmentManager parentFragmentManager = ((RestaurantProductDetailsSheetFragment) this.target).getParentFragmentManager();
            if (parentFragmentManager != null) {
                // The tag identifies the sheet in the fragment manager; a null manager skips
                // showing it.
                fragment.show(parentFragmentManager, "WebViewBottomSheetFragment");
            }
        }
        return Unit.INSTANCE;
    }
}
