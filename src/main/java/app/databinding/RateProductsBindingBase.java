/*
 * Base class for the rate-products layout binding. It receives the empty-state view, list, refresh
 * layout and root loading view from RateProductsBinding, but keeps only the loading view as a
 * field.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.elmerio.view.ConstraintLoadingView;
import com.elmerio.view.emptyStateView.EmptyStateView;

public abstract class RateProductsBindingBase extends ViewDataBinding {
    public final ConstraintLoadingView loadingView;

    /**
     * The parameter order must match the casts in RateProductsBinding.
     */
    public RateProductsBindingBase(Object _bindingComponent, View _root, int _localFieldCount
        , EmptyStateView rateProductsEmptyState
        , RecyclerView rvOrdersRating
        , SwipeRefreshLayout swipeRefresh
        , ConstraintLoadingView loadingView
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.loadingView = loadingView;
    }
}
