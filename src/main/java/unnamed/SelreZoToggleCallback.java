/*
 * Forwards an id and a Boolean to SelreZoFragment.toggleWishlist. Ids 0 and 1 act the same; other
 * ids throw NullPointerException.
 */
package unnamed;

import com.elmerio.controller.fragments.main.selreZo.SelreZoFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class SelreZoToggleCallback extends Lambda<Unit> implements Function2<Object, Object, Unit> {
    public final int id;
    public final Object fragment;

    public SelreZoToggleCallback(int i, Object obj) {
        super(2);
        this.id = i;
        this.fragment = obj;
    }

    @Override
    public final Unit invoke(Object obj, Object obj2) {
        long longValue = ((Number) obj).longValue();
        // A null Boolean fails on unboxing; the first argument may be any Number, e.g. an Integer
        // 5 is passed as 5L.
        boolean booleanValue = ((Boolean) obj2).booleanValue();
        int i = this.id;
        if (i == 0) {
            ((SelreZoFragment) this.fragment).toggleWishlist(longValue, booleanValue);
        } else if (i == 1) {
            ((SelreZoFragment) this.fragment).toggleWishlist(longValue, booleanValue);
        } else {
            throw null;
        }
        return Unit.INSTANCE;
    }
}
