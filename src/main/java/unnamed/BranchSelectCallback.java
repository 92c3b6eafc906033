/*
 * Reacts to a chosen restaurant branch in RestaurantBranchesFragment, and the id given at
 * construction picks the action. Ids 0 and 1 store the branch as the fragment's selected branch.
 * They then clear the selected flag on every item of one of the view model's two adapters, redraw
 * it, and enable the order-now button with a gradient background. Id 2 opens a details bottom
 * sheet for the branch instead.
 */
package unnamed;

import android.os.Bundle;
import android.widget.TextView;

import app.databinding.DeliveryTypeBindingBase;
import app.ui.restaurant.branch.adapter.AddressRestaurantAdapter;
import app.ui.restaurant.branch.adapter.RestaurantBranchAdapter;
import app.util.AppUtilsKt;
import app.util.GradientDrawableFactory;

import com.elmerio.controller.fragments.restaurant.branchDetailsBottomSheet.BranchDetailsBottomSheetFragment;
import com.elmerio.controller.fragments.restaurant.restaurantBranches.RestaurantBranchesFragment;
import com.elmerio.model.BranchRestaurant;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class BranchSelectCallback extends Lambda<Unit> implements Function1<Object, Unit> {
    public final int id;
    /**
     * Held as Object and cast in each branch, so it must be a RestaurantBranchesFragment or the
     * cast throws ClassCastException.
     */
    public final Object fragment;

    public BranchSelectCallback(int i, Object obj) {
        super(1);
        this.id = i;
        this.fragment = obj;
    }

    @Override
    public final Unit invoke(Object obj) {
        BranchRestaurant branchRestaurant = (BranchRestaurant) obj;
        int i = this.id;
        if (i == 0) {
            // A null branch fails this check before any state changes.
            Intrinsics.checkNotNullParameter(branchRestaurant, "it");
            // Id 0 sets the branch's restaurant flag to false and works on the branch loader
            // adapter; id 1 mirrors this with true and the branch store adapter.
            branchRestaurant.setRestaurant(false);
            RestaurantBranchesFragment restaurantBranchesFragment = (RestaurantBranchesFragment) this.fragment;
            restaurantBranchesFragment.setSelectedBranch(branchRestaurant);
            AddressRestaurantAdapter addressAdapter = restaurantBranchesFragment.getViewModel().getBranchLoader();
            // Every item in the adapter is unflagged, then notifyDataSetChanged asks the adapter
            // to rebind the whole list.
            for (BranchRestaurant branchRestaurant2 : addressAdapter.getItems()) {
                branchRestaurant2.setSelected(false);
            }
            addressAdapter.notifyDataSetChanged();
            DeliveryTypeBindingBase binding = ((RestaurantBranchesFragment) this.fragment).getBinding();
            // A null binding or button skips only the button update; the selection steps above are
            // already applied.
            if (binding != null) {
                TextView textView = binding.btnOrderNow;
                if (textView != null) {
                    textView.setEnabled(true);
                }
            }
            DeliveryTypeBindingBase binding2 = ((RestaurantBranchesFragment) this.fragment).getBinding();
            if (binding2 != null) {
                TextView textView2 = binding2.btnOrderNow;
                if (textView2 != null) {
                    // The gradient is built from 0, white, 8.0 converted by getSizeInDPAsFloat for
                    // this view, and the app's button colour.
                    textView2.setBackground(GradientDrawableFactory.INSTANCE.createGradient(0, android.graphics.Color.WHITE, AppUtilsKt.getSizeInDPAsFloat(textView2, 8.0f), AppUtilsKt.getButtonBackgroundColor()));
                }
            }
        } else if (i == 1) {
            Intrinsics.checkNotNullParameter(branchRestaurant, "it");
            branchRestaurant.setRestaurant(true);
            RestaurantBranchesFragment restaurantBranchesFragment2 = (RestaurantBranchesFragment) this.fragment;
            restaurantBranchesFragment2.setSelectedBranch(branchRestaurant);
            RestaurantBranchAdapter branchAdapter = restaurantBranchesFragment2.getViewModel().getBranchStore();
            for (BranchRestaurant branchRestaurant3 : branchAdapter.getItems()) {
                branchRestaurant3.setSelected(false);
            }
            branchAdapter.notifyDataSetChanged();
            DeliveryTypeBindingBase binding3 = ((RestaurantBranchesFragment) this.fragment).getBinding();
            if (binding3 != null) {
                TextView textView3 = binding3.btnOrderNow;
                if (textView3 != null) {
                    textView3.setEnabled(true);
                    textView3.setBackground(GradientDrawableFactory.INSTANCE.createGradient(0, android.graphics.Color.WHITE, AppUtilsKt.getSizeInDPAsFloat(textView3, 8.0f), AppUtilsKt.getButtonBackgroundColor()));
                }
            }
        } else if (i == 2) {
            Intrinsics.checkNotNullParameter(branchRestaurant, "it");
            BranchDetailsBottomSheetFragment branchDetailsBottomSheetFragment = new BranchDetailsBottomSheetFragment();
            Bundle bundle = new Bundle();
            // The branch reaches the sheet as a JSON string under the key branch in its arguments.
            bundle.putString("branch", AppUtilsKt.convertToJSONString(branchRestaurant));
            branchDetailsBottomSheetFragment.setArguments(bundle);
            // Shown on the branches fragment's child fragment manager under a fixed tag.
            branchDetailsBottomSheetFragment.show(((RestaurantBranchesFragment) this.fragment).getChildFragmentManager(), "BranchDetailsBottomSheetFragment");
        } else {
            // Ids other than 0, 1 or 2 throw a NullPointerException.
            throw null;
        }
        return Unit.INSTANCE;
    }
}
