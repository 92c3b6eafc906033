/*
 * Declares the views a comments screen binds to, a list, a pull-to-refresh container and a root
 * layout, next to a view-model field. Binding that model is left to a subclass through the
 * abstract setter, while this class stores the views and passes the rest to ViewDataBinding.
 */
package app.databinding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.elmerio.controller.fragments.sub.allComments.AllCommentsViewModel;

public abstract class AllCommentsBinding extends ViewDataBinding {

    public static final int DEFAULT_VALUE = 0;

    public final RecyclerView commentsList;

    public final SwipeRefreshLayout refreshLayout;

    public final ConstraintLayout rootLayout;

    public AllCommentsViewModel viewModel;

    public AllCommentsBinding(Object bindingComponent, View view, int valueToIgnore, RecyclerView commentsList, SwipeRefreshLayout refreshLayout, ConstraintLayout rootLayout) {
        super(bindingComponent, view, valueToIgnore);
        this.commentsList = commentsList;
        this.refreshLayout = refreshLayout;
        this.rootLayout = rootLayout;
    }

    public abstract void setAllCommentsViewModel(AllCommentsViewModel viewModel);
}
