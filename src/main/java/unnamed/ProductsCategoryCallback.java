/*
 * Handles a product id and a Boolean flag for a ProductsCategoryFragment, with ids 0 and 1 running
 * the same steps. A signed-in user gets a product reload through the view model, tied to the
 * fragment's view lifecycle owner. A guest gets a please-login message and then the auth screen,
 * both through the fragment's listener. Nothing happens when the fragment has no context.
 */
package unnamed;

import android.content.Context;

import com.elmerio.controller.fragments.sub.productsCategory.ProductsCategoryFragment;
import com.elmerio.controller.fragments.sub.productsCategory.ProductsCategoryViewModel;
import com.elmerio.model.components.Pagination;
import com.elmerio.model.enums.FragmentFunctionType;

import app.auth2.FragmentFunctionCallback;
import app.util.AppUtilsKt;

import androidx.lifecycle.LifecycleOwner;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ProductsCategoryCallback extends Lambda<Unit> implements Function2<Object, Object, Unit> {
    public final int id;
    public final Object fragment;

    public ProductsCategoryCallback(int i, Object obj) {
        super(2);
        this.id = i;
        this.fragment = obj;
    }

    @Override
    public final Unit invoke(Object obj, Object obj2) {
        // The first argument may be any Number and the second must be a Boolean; other types throw
        // ClassCastException, and a null Boolean fails on unboxing.
        long longValue = ((Number) obj).longValue();
        boolean booleanValue = ((Boolean) obj2).booleanValue();
        int i = this.id;
        // str only supplies the name used by the null check below.
        String str = "theContext";
        if (i == 0) {
            ProductsCategoryFragment productsCategoryFragment = (ProductsCategoryFragment) this.fragment;
            Context context = productsCategoryFragment.getContext();
            // getContext returns null when the fragment is not attached; the whole action is then
            // skipped rather than failing.
            if (context != null) {
                Intrinsics.checkNotNullExpressionValue(context, str);
                if (!AppUtilsKt.isGuestMode(context)) {
                    ProductsCategoryFragment.ArgsBuilder argsBuilder = ProductsCategoryFragment.ArgsBuilder;
                    ProductsCategoryViewModel viewModel = productsCategoryFragment.getViewModel();
                    LifecycleOwner viewLifecycleOwner = ((ProductsCategoryFragment) this.fragment).getViewLifecycleOwner();
                    Intrinsics.checkNotNullExpressionValue(viewLifecycleOwner, "this.viewLifecycleOwner");
                    // The flag picks 12 when true and 13 when false, e.g. (42, true) calls
                    // loadProducts(owner, 12, null, "", "", "", 42, new Pagination(), 0L).
                    viewModel.loadProducts(viewLifecycleOwner, booleanValue ? 12 : 13, null, "", "", "", longValue, new Pagination(), 0L);
                } else {
                    // Each listener call is null-checked on its own; the message is sent first,
                    // then the auth screen is requested.
                    FragmentFunctionCallback listener2 = productsCategoryFragment.getListener();
                    if (listener2 != null) {
                        listener2.onFunctionCall(FragmentFunctionType.ShowElmerioFailedToast, productsCategoryFragment.getString(com.elmerio.mokabalalwancom.R.string.please_login));
                    }
                    FragmentFunctionCallback listener3 = ((ProductsCategoryFragment) this.fragment).getListener();
                    if (listener3 != null) {
                        listener3.onFunctionCall(FragmentFunctionType.OpenAuthActivity, null);
                    }
                }
            }
        } else if (i == 1) {
            ProductsCategoryFragment productsCategoryFragment2 = (ProductsCategoryFragment) this.fragment;
            // Same steps as id 0, with the literal name passed to the null check.
            Context context2 = productsCategoryFragment2.getContext();
            if (context2 != null) {
                Intrinsics.checkNotNullExpressionValue(context2, "theContext");
                if (!AppUtilsKt.isGuestMode(context2)) {
                    ProductsCategoryFragment.ArgsBuilder argsBuilder2 = ProductsCategoryFragment.ArgsBuilder;
                    ProductsCategoryViewModel viewModel2 = productsCategoryFragment2.getViewModel();
                    LifecycleOwner viewLifecycleOwner2 = ((ProductsCategoryFragment) this.fragment).getViewLifecycleOwner();
                    Intrinsics.checkNotNullExpressionValue(viewLifecycleOwner2, "this.viewLifecycleOwner");
                    viewModel2.loadProducts(viewLifecycleOwner2, booleanValue ? 12 : 13, null, "", "", "", longValue, new Pagination(), 0L);
                } else {
                    FragmentFunctionCallback listener4 = productsCategoryFragment2.getListener();
                    if (listener4 != null) {
                        listener4.onFunctionCall(FragmentFunctionType.ShowElmerioFailedToast, productsCategoryFragment2.getString(com.elmerio.mokabalalwancom.R.string.please_login));
                    }
                    FragmentFunctionCallback listener5 = ((ProductsCategoryFragment) this.fragment).getListener();
                    if (listener5 != null) {
                        listener5.onFunctionCall(FragmentFunctionType.OpenAuthActivity, null);
                    }
                }
            }
        } else {
            // Ids other than 0 or 1 throw a NullPointerException.
            throw null;
        }
        return Unit.INSTANCE;
    }
}
