/*
 * Changes the quantity shown in a RestaurantProductDetailsSheetFragment's tv_count view and
 * reprices the product: kind 0 decrements and kind 1 increments. Both read the count by parsing
 * the view's text and write the new count back. Both then copy the new count into the options
 * adapter's selected index. When the adapter has a price listener, it receives the price from
 * getSkuPrice, which combines the adapter's selection, SKUs and base price with the sheet's
 * display options. Any other kind throws a NullPointerException.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import g.injection.ToastStyle.ToastType;
import app.product.adapter.ProductOptionsAdapter;
import app.util.AppUtilsKt;
import com.elmerio.controller.fragments.restaurant.menu.RestaurantProductDetailsSheetFragment;
import com.elmerio.mokabalalwancom.R;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * The kind selects decrement or increment, and the target must be the sheet fragment.
 */
public final class RestaurantQuantityClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public RestaurantQuantityClickListener(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void onClick(View view) {
        int i = this.kind;
        if (i != 0) {
            if (i == 1) {
                TextView countView5 = (TextView) ((RestaurantProductDetailsSheetFragment) this.target).requireView().findViewById(R.id.tv_count);
                Intrinsics.checkNotNullExpressionValue(countView5, "tv_count");
                // parseInt throws a NumberFormatException if tv_count holds anything other than an
                // integer.
                int parseInt = Integer.parseInt(countView5.getText().toString());
                Integer maxItemsPerUser = ((RestaurantProductDetailsSheetFragment) this.target).getProductDetails().getMaxItemsPerUser();
                // The cap is maxItemsPerUser, or 99 when that is null. For example, with a cap of
                // 5 a count of 5 is refused, and with no value set a count of 99 is refused.
                if (parseInt >= (maxItemsPerUser != null ? maxItemsPerUser.intValue() : 99)) {
                    Integer maxItemsPerUser2 = ((RestaurantProductDetailsSheetFragment) this.target).getProductDetails().getMaxItemsPerUser();
                    // A cap of exactly 0 skips the refusal, so increments are unlimited. Any other
                    // reached cap shows a danger toast, if a context exists, and returns without
                    // changing the count.
                    if (maxItemsPerUser2 == null || maxItemsPerUser2.intValue() != 0) {
                        Context context = ((RestaurantProductDetailsSheetFragment) this.target).getContext();
                        if (context != null) {
                            String string = ((RestaurantProductDetailsSheetFragment) this.target).getString(R.string.you_cant_increase_quantity);
                            Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.you_cant_increase_quantity)");
                            AppUtilsKt.showCustomToast(context, string, ToastType.DANGER);
                        }
                        return;
                    }
                }
                TextView countView6 = (TextView) ((RestaurantProductDetailsSheetFragment) this.target).requireView().findViewById(R.id.tv_count);
                Intrinsics.checkNotNullExpressionValue(countView6, "tv_count");
                TextView countView7 = (TextView) ((RestaurantProductDetailsSheetFragment) this.target).requireView().findViewById(R.id.tv_count);
                Intrinsics.checkNotNullExpressionValue(countView7, "tv_count");
                // Writes the count plus one; for example, "3" becomes "4".
                countView6.setText(String.valueOf(Integer.parseInt(countView7.getText().toString()) + 1));
                RestaurantProductDetailsSheetFragment restaurantProductDetailsSheetFragment3 = (RestaurantProductDetailsSheetFragment) this.target;
                ProductOptionsAdapter productOptionsAdapter2 = restaurantProductDetailsSheetFragment3.getAdapter();
                TextView countView8 = (TextView) restaurantProductDetailsSheetFragment3.requireView().findViewById(R.id.tv_count);
                Intrinsics.checkNotNullExpressionValue(countView8, "tv_count");
                // Sets the adapter's selected index to the new count itself, for example 4,
                // re-read from the text just written.
                productOptionsAdapter2.setSelectedIndex(Integer.parseInt(countView8.getText().toString()));
                RestaurantProductDetailsSheetFragment restaurantProductDetailsSheetFragment4 = (RestaurantProductDetailsSheetFragment) this.target;
                ProductOptionsAdapter productOptionsAdapter3 = restaurantProductDetailsSheetFragment4.getAdapter();
                // Without a price listener, the count still changes but no price is pushed.
                Function1 priceListener = productOptionsAdapter3.getPriceListener();
                if (priceListener != null) {
                    priceListener.invoke(AppUtilsKt.getSkuPrice(productOptionsAdapter3.getSelectedValue(), restaurantProductDetailsSheetFragment4.getDisplayOptions(), productOptionsAdapter3.getSkus(), productOptionsAdapter3.getSelectedIndex(), productOptionsAdapter3.getPrice()));
                }
                return;
            }
            throw null;
        }
        TextView countView = (TextView) ((RestaurantProductDetailsSheetFragment) this.target).requireView().findViewById(R.id.tv_count);
        Intrinsics.checkNotNullExpressionValue(countView, "tv_count");
        // Decrements only above 1, so the count never drops below 1 here. At 1 the click does
        // nothing: no toast and no repricing.
        if (Integer.parseInt(countView.getText().toString()) > 1) {
            TextView countView2 = (TextView) ((RestaurantProductDetailsSheetFragment) this.target).requireView().findViewById(R.id.tv_count);
            Intrinsics.checkNotNullExpressionValue(countView2, "tv_count");
            TextView countView3 = (TextView) ((RestaurantProductDetailsSheetFragment) this.target).requireView().findViewById(R.id.tv_count);
            Intrinsics.checkNotNullExpressionValue(countView3, "tv_count");
            // Writes the count minus one; for example, "2" becomes "1".
            countView2.setText(String.valueOf(Integer.parseInt(countView3.getText().toString()) - 1));
            RestaurantProductDetailsSheetFragment restaurantProductDetailsSheetFragment = (RestaurantProductDetailsSheetFragment) this.target;
            ProductOptionsAdapter productOptionsAdapter = restaurantProductDetailsSheetFragment.getAdapter();
            TextView countView4 = (TextView) restaurantProductDetailsSheetFragment.requireView().findViewById(R.id.tv_count);
            Intrinsics.checkNotNullExpressionValue(countView4, "tv_count");
            // Keeps the adapter's selected index equal to the new count, as the increment path
            // does.
            productOptionsAdapter.setSelectedIndex(Integer.parseInt(countView4.getText().toString()));
            RestaurantProductDetailsSheetFragment restaurantProductDetailsSheetFragment2 = (RestaurantProductDetailsSheetFragment) this.target;
            ProductOptionsAdapter productOptionsAdapter4 = restaurantProductDetailsSheetFragment2.getAdapter();
            Function1 priceListener2 = productOptionsAdapter4.getPriceListener();
            // Reprices the same way as the increment path.
            if (priceListener2 != null) {
                priceListener2.invoke(AppUtilsKt.getSkuPrice(productOptionsAdapter4.getSelectedValue(), restaurantProductDetailsSheetFragment2.getDisplayOptions(), productOptionsAdapter4.getSkus(), productOptionsAdapter4.getSelectedIndex(), productOptionsAdapter4.getPrice()));
            }
        }
    }
}
