/*
 * Opens the product details screen from a SelreZoFragment for a given product. Both valid kinds do
 * the same, and any other kind throws a NullPointerException.
 */
package unnamed;

import app.util.AppUtilsKt;
import com.elmerio.controller.fragments.main.selreZo.SelreZoFragment;
import com.elmerio.model.components.Product;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class SelreZoProductLambda extends Lambda<Unit> implements Function1<Product, Unit> {
    public final int kind;
    public final Object target;

    public SelreZoProductLambda(int i, Object obj) {
        super(1);
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final Unit invoke(Product obj) {
        int i = this.kind;
        if (i == 0) {
            Product product = (Product) obj;
            // A null product is rejected here, before navigation starts.
            Intrinsics.checkNotNullParameter(product, "product");
            // The target must be a SelreZoFragment, or this cast throws a ClassCastException.
            AppUtilsKt.navigateToProductDetailsFragment((SelreZoFragment) this.target, product);
        } else if (i == 1) {
            Product product2 = (Product) obj;
            Intrinsics.checkNotNullParameter(product2, "product");
            AppUtilsKt.navigateToProductDetailsFragment((SelreZoFragment) this.target, product2);
        } else {
            throw null;
        }
        return Unit.INSTANCE;
    }
}
