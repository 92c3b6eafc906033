/*
 * Passes a product id, taken as any Number and widened to long, to SelreZoFragment.addToCart. Ids
 * 0 and 1 act the same, and any other id throws NullPointerException.
 */
package unnamed;

import com.elmerio.controller.fragments.main.selreZo.SelreZoFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class SelreZoCallback extends Lambda<Unit> implements Function1<Object, Unit> {
    public final int id;
    public final Object fragment;

    public SelreZoCallback(int i, Object obj) {
        super(1);
        this.id = i;
        this.fragment = obj;
    }

    @Override
    public final Unit invoke(Object obj) {
        // For example an Integer 7 becomes 7L before the call.
        long longValue = ((Number) obj).longValue();
        int i = this.id;
        if (i == 0) {
            ((SelreZoFragment) this.fragment).addToCart(longValue);
        } else if (i == 1) {
            ((SelreZoFragment) this.fragment).addToCart(longValue);
        } else {
            throw null;
        }
        return Unit.INSTANCE;
    }
}
