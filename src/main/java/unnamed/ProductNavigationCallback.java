/*
 * Two-argument callback that takes a product id and name. It broadcasts a navigationEvents intent
 * from MainActivity with actionName productDetails plus the id and name as extras. Ids 0 and 1
 * behave the same.
 */
package unnamed;

import android.content.Intent;

import com.elmerio.controller.activities.mainActivity.MainActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ProductNavigationCallback extends Lambda<Unit> implements Function2<Object, Object, Unit> {
    public final int id;
    public final Object activity;

    public ProductNavigationCallback(int i, Object obj) {
        super(2);
        this.id = i;
        this.activity = obj;
    }

    @Override
    public final Unit invoke(Object obj, Object obj2) {
        int i = this.id;
        if (i != 0 && i != 1) {
            throw null;
        }
        Long l = (Long) obj;
        String str = (String) obj2;
        // A null name is rejected here, before the id is looked at.
        Intrinsics.checkNotNullParameter(str, "productName");
        // A null id sends no broadcast and returns normally.
        if (l != null) {
            long longValue = l.longValue();
            Intent intent = new Intent("navigationEvents");
            intent.putExtra("actionName", "productDetails");
            intent.putExtra("product_id", longValue);
            intent.putExtra("product_name", str);
            ((MainActivity) this.activity).sendBroadcast(intent);
        }
        return Unit.INSTANCE;
    }
}
