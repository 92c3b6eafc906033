/*
 * Acts on a FavoritesListFragment with a product id taken as any Number. Id 0 calls loadFavorites
 * with 13 and that id. Id 1 reads the saved cart and calls addToCart with the id. It then observes
 * the result with the fragment's view lifecycle owner and a FavoritesStateObserver wrapping the
 * fragment.
 */
package unnamed;

import android.content.Context;

import app.prefs.CartStore;
import app.repo.CartRequests;
import app.favorites.list.FavoritesStateObserver;

import com.elmerio.controller.fragments.sub.favoritesList.FavoritesListFragment;
import com.elmerio.model.components.order.GenerateCart;

import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class FavoritesCallback extends Lambda<Unit> implements Function1<Object, Unit> {
    public final int id;
    public final Object fragment;

    public FavoritesCallback(int i, Object obj) {
        super(1);
        this.id = i;
        this.fragment = obj;
    }

    @Override
    public final Unit invoke(Object obj) {
        // Any Number works, e.g. an Integer 8 becomes 8L; a non-Number throws ClassCastException.
        long longValue = ((Number) obj).longValue();
        int i = this.id;
        if (i == 0) {
            int i2 = FavoritesListFragment.DEFAULT_INDEX;
            ((FavoritesListFragment) this.fragment).loadFavorites(13, longValue);
        } else if (i == 1) {
            FavoritesListFragment favoritesListFragment = (FavoritesListFragment) this.fragment;
            int i3 = FavoritesListFragment.DEFAULT_INDEX;
            Objects.requireNonNull(favoritesListFragment);
            CartRequests cartRequests = new CartRequests();
            CartStore cartStore = CartStore.getInstance();
            Context context = favoritesListFragment.requireContext();
            Intrinsics.checkNotNullExpressionValue(context, "requireContext()");
            // requireContext throws if the fragment is not attached, so this path needs an
            // attached fragment.
            GenerateCart cart = cartStore.loadCart(context);
            // With no saved cart the cart id sent is 0L; the literals 3 and 1 are passed to
            // addToCart as given.
            cartRequests.addToCart(3, cart != null ? cart.getCartId() : 0L, longValue, 1).observe(favoritesListFragment.getViewLifecycleOwner(), new FavoritesStateObserver<>(favoritesListFragment));
        } else {
            // Ids other than 0 or 1 throw a NullPointerException.
            throw null;
        }
        return Unit.INSTANCE;
    }
}
