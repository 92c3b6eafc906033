/*
 * Binds an AllCommentsViewModel to the comments list and the refresh spinner. Setting the model,
 * or a change in its loading LiveData, sets a bit in dirtyFlags and asks for a rebind.
 * executeBindings then takes and clears the bits under the lock and updates only the views whose
 * inputs changed. The loading LiveData is watched through observed-field slot 0, re-registered on
 * each pass, so its changes come back through onFieldChange.
 */
package app.databinding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.comments.CommentAdapter;
import com.elmerio.controller.fragments.sub.allComments.AllCommentsViewModel;
import com.elmerio.mokabalalwancom.R;

public class AllCommentsItemBinding extends AllCommentsBinding {

    // Bit 1 marks a changed loading state, bit 2 a changed viewModel, bit 4 a full rebind.
    public long dirtyFlags = -1;

    public AllCommentsItemBinding(DataBindingComponent component, View view) {
        this(component, view, ViewDataBinding.mapBindings(component, view, 3, null, null));
    }

    private AllCommentsItemBinding(DataBindingComponent component, View view, Object[] objects) {
        // Index 0 is the root layout, 1 the refresh container and 2 the list. The 1 is the number
        // of observed-field slots, matching the single LiveData registered in slot 0.
        super(component, view, 1, (RecyclerView) objects[2], (SwipeRefreshLayout) objects[1], (ConstraintLayout) objects[0]);
        this.commentsList.setTag((Object) null);
        this.refreshLayout.setTag((Object) null);
        this.rootLayout.setTag((Object) null);
        // Stores the binding on the root view so it can be looked up from the view later;
        // invalidateAll then schedules the first full bind.
        view.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns instead of OR-ing, because bit 4 alone passes both masks executeBindings
            // tests (4 & 7 and 4 & 6), so every view is refreshed.
            this.dirtyFlags = 4;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    @Override
    public boolean onFieldChange(int i, Object obj, int i2) {
        switch (i) {
            case 0:
                return onChangeViewModelIsLoading((androidx.lifecycle.LiveData) obj, i2);
            default:
                return false;
        }
    }

    private boolean onChangeViewModelIsLoading(androidx.lifecycle.LiveData isLoading, int i) {
        // Only a change reported with property id 0 counts; any other id returns false and leaves
        // the flags alone.
        if (i != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        return true;
    }

    @Override
    public void executeBindings() {
        CommentAdapter commentAdapter = null;
        boolean booleanValue = false;
        LiveData isLoading;
        long j;
        synchronized (this) {
            // Reads and clears the flags in one locked step, so a change made while views are
            // being set marks a new pass instead of being lost.
            j = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        AllCommentsViewModel allCommentsViewModel = this.viewModel;
        long j2 = j & 7;
        if (j2 != 0) {
            if (allCommentsViewModel != null) {
                isLoading = allCommentsViewModel.isLoading();
            }
            else  isLoading = null;

            // Points slot 0 at the current model's LiveData; with a null model it passes null,
            // which drops the earlier registration.
            updateLiveDataRegistration(0, isLoading);
            Boolean value;
            if (isLoading != null) {
                value = (Boolean) isLoading.getValue();
            } else {
                value = null;
            }
            // A missing model or an unset LiveData value leaves booleanValue false, so the spinner
            // is turned off.
            if (value != null) {
                booleanValue = value;
            }
            // A loading change alone (flags 1) skips this: 1 & 6 is 0, so the adapter is neither
            // fetched nor reset and only setRefreshing runs.
            if ((j & 6) != 0 && allCommentsViewModel != null) {
                commentAdapter = allCommentsViewModel.getAdapter();
            }
        }
        if ((j & 6) != 0) {
            RecyclerView recyclerView = this.commentsList;
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(recyclerView, "view");
            // With a null view model the adapter is null here and the list is cleared.
            if (commentAdapter != null) kotlin.jvm.internal.Intrinsics.checkNotNullParameter(commentAdapter, "adapter");

            recyclerView.setAdapter(commentAdapter);

        }
        if ((j & 7) != 0) {
            SwipeRefreshLayout swipeRefreshLayout = this.refreshLayout;
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(swipeRefreshLayout, "view");
            swipeRefreshLayout.setRefreshing(booleanValue);
        }

    }

    @Override
    public void setAllCommentsViewModel(AllCommentsViewModel allCommentsViewModel) {
        this.viewModel = allCommentsViewModel;
        synchronized (this) {
            this.dirtyFlags |= 2;
        }
        // Property id 6 is the same id setVariable accepts for this model; any other id there
        // returns false.
        notifyPropertyChanged(6);
        super.requestRebind();
    }

  @Override
  public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable) {
    boolean variableSet = true;
    if (6 == variableId) {
      setAllCommentsViewModel((com.elmerio.controller.fragments.sub.allComments.AllCommentsViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }
}
