/*
 * Opens the product details screen from a ProductsCategoryFragment for the clicked Product. Ids 0
 * and 1 run identical code; any other id throws NullPointerException.
 */
package unnamed;

import com.elmerio.controller.fragments.sub.productsCategory.ProductsCategoryFragment;
import com.elmerio.model.components.Product;

import app.util.AppUtilsKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ProductClickCallback extends Lambda<Unit> implements Function1<Object, Unit> {
    public final int id;
    public final Object fragment;

    public ProductClickCallback(int i, Object obj) {
        super(1);
        this.id = i;
        this.fragment = obj;
    }

    @Override
    public final Unit invoke(Object obj) {
        Product product = (Product) obj;
        int i = this.id;
        if (i == 0) {
            // A null product fails this check with an exception before navigation starts.
            Intrinsics.checkNotNullParameter(product, "product");
            // The fragment field is cast here, so it must hold a ProductsCategoryFragment.
            AppUtilsKt.navigateToProductDetailsFragment((ProductsCategoryFragment) this.fragment, product);
        } else if (i == 1) {
            Intrinsics.checkNotNullParameter(product, "product");
            AppUtilsKt.navigateToProductDetailsFragment((ProductsCategoryFragment) this.fragment, product);
        } else {
            throw null;
        }
        return Unit.INSTANCE;
    }
}
