/*
 * Reloads the products, together with cart state, of its ProductsCategoryFragment for a numeric
 * id. Both valid kinds run identical steps. They unbox the id and return early when the fragment
 * has no context. Then they call the view model's loadProductsWithCart with the fixed values 3 and
 * 1, the id, the context and the fragment's view lifecycle owner. Any other kind throws a
 * NullPointerException.
 */
package unnamed;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import com.elmerio.controller.fragments.sub.productsCategory.ProductsCategoryFragment;
import com.elmerio.controller.fragments.sub.productsCategory.ProductsCategoryViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ProductsCategoryLocationLambda extends Lambda<Unit> implements Function1<Long, Unit> {
    public final int kind;
    public final Object target;

    public ProductsCategoryLocationLambda(int i, Object obj) {
        super(1);
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final Unit invoke(Long obj) {
        int i = this.kind;
        if (i != 0) {
            if (i == 1) {
                // Unboxing a null id throws a NullPointerException before any other check.
                long longValue = ((Number) obj).longValue();
                Context context = ((ProductsCategoryFragment) this.target).getContext();
                // A null context means no load is started.
                if (context != null) {
                    ProductsCategoryFragment productsCategoryFragment = (ProductsCategoryFragment) this.target;
                    ProductsCategoryFragment.ArgsBuilder argsBuilder = ProductsCategoryFragment.ArgsBuilder;
                    ProductsCategoryViewModel viewModel = productsCategoryFragment.getViewModel();
                    Intrinsics.checkNotNullExpressionValue(context, "theContext");
                    // getViewLifecycleOwner throws an IllegalStateException when the fragment has
                    // no view, so this path needs the view to exist.
                    LifecycleOwner viewLifecycleOwner = ((ProductsCategoryFragment) this.target).getViewLifecycleOwner();
                    Intrinsics.checkNotNullExpressionValue(viewLifecycleOwner, "this.viewLifecycleOwner");
                    // The id is the only value that varies per call; the 3 and the 1 are always
                    // passed as they are.
                    viewModel.loadProductsWithCart(3, longValue, 1, context, viewLifecycleOwner);
                }
            } else {
                throw null;
            }
        } else {
            // Kind 0 repeats the kind 1 steps exactly, with the same fixed values.
            long longValue2 = ((Number) obj).longValue();
            Context context2 = ((ProductsCategoryFragment) this.target).getContext();
            if (context2 != null) {
                ProductsCategoryFragment productsCategoryFragment2 = (ProductsCategoryFragment) this.target;
                ProductsCategoryFragment.ArgsBuilder argsBuilder2 = ProductsCategoryFragment.ArgsBuilder;
                ProductsCategoryViewModel viewModel2 = productsCategoryFragment2.getViewModel();
                Intrinsics.checkNotNullExpressionValue(context2, "theContext");
                LifecycleOwner viewLifecycleOwner2 = ((ProductsCategoryFragment) this.target).getViewLifecycleOwner();
                Intrinsics.checkNotNullExpressionValue(viewLifecycleOwner2, "this.viewLifecycleOwner");
                viewModel2.loadProductsWithCart(3, longValue2, 1, context2, viewLifecycleOwner2);
            }
        }
        return Unit.INSTANCE;
    }
}
