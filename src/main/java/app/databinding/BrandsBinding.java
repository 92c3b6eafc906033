/*
 * Declares the views of a brands screen (a search input, a tab view, an empty-state view, a list
 * and a pull-to-refresh container) plus a view-model field. The constructor only hands the
 * component and root to ViewDataBinding and stores the child views, while binding the model is
 * left to the abstract setter.
 */
package app.databinding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.elmerio.controller.fragments.sub.brands.BrandsViewModel;
import com.elmerio.view.emptyStateView.EmptyStateView;
import com.elmerio.view.tapView.TabView;
import com.elmerio.widgets.ElmerioEditText;

public abstract class BrandsBinding extends ViewDataBinding {

    public final EmptyStateView emptyStateView;

    public final ElmerioEditText searchInput;

    public final RecyclerView brandsList;

    public final SwipeRefreshLayout refreshLayout;

    public final TabView tabView;

    /**
     * Nothing in this class assigns it; setBrandsViewModel is the declared way to supply the
     * model.
     */
    public BrandsViewModel viewModel;

    public static final int DEFAULT_VALUE = 0;

    public BrandsBinding(Object bindingComponent, View view, int valueToIgnore, EmptyStateView emptyStateView, ConstraintLayout rootLayout, ElmerioEditText searchInput, RecyclerView brandsList, SwipeRefreshLayout refreshLayout, TabView tabView) {
        super(bindingComponent, view, valueToIgnore);
        this.emptyStateView = emptyStateView;
        this.searchInput = searchInput;
        this.brandsList = brandsList;
        this.refreshLayout = refreshLayout;
        this.tabView = tabView;
    }

    public abstract void setBrandsViewModel(BrandsViewModel viewModel);
}
