/*
 * Binds the brands screen to a BrandsViewModel. Two LiveData<Boolean> values from the view model
 * drive the refresh spinner and decide which of the empty-state view and the brand list is hidden,
 * and the search field gets a rounded background. Setters and LiveData change callbacks only set
 * bits in dirtyFlags and ask for a rebind. executeBindings later takes those bits and updates only
 * the views whose inputs changed. invalidateAll runs at the end of construction and marks
 * everything, so the first pass sets up every view.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.product.binding.ProductBindings;
import com.elmerio.controller.fragments.sub.brands.BrandsViewModel;
import com.elmerio.mokabalalwancom.R;
import com.elmerio.view.emptyStateView.EmptyStateView;
import com.elmerio.view.tapView.TabView;
import com.elmerio.widgets.ElmerioEditText;

public class BrandsBindingImpl extends BrandsBinding {
  /**
   * Maps the layout ids of views that have no binding expressions to their slots in the
   * mapBindings array: constraintLayout2 to slot 5 and tab_view to slot 6.
   */
  public static final SparseIntArray sViewIds;

  static {
    sViewIds = new SparseIntArray();
    sViewIds.put(R.id.constraintLayout2, 5);
    sViewIds.put(R.id.tab_view, 6);
  }

  public final ConstraintLayout rootLayout;

  /**
   * Bit set of pending work. 0x1 means the loading LiveData fired, 0x2 the empty-state LiveData
   * fired, 0x4 a new view model was set, and 0x8 is a full refresh. It holds -1 until the
   * constructor's invalidateAll replaces it, and every read or write happens under
   * synchronized(this).
   */
  public long dirtyFlags = -1;

  public BrandsBindingImpl(DataBindingComponent bindingComponent, View root) {
    // Seven slots: 0 is the root, 1 to 4 are the views that executeBindings writes to, and 5 and 6
    // come from sViewIds. No included layouts are passed.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, null, sViewIds));
  }

  private BrandsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The 2 is the number of locally observed fields, matching local ids 0 (loading) and 1
    // (emptyState) used in onFieldChange and updateLiveDataRegistration. The casts must follow the
    // base constructor's parameter order, not slot order.
    super(bindingComponent, root, 2
        , (EmptyStateView) bindings[4]
        , (ConstraintLayout) bindings[5]
        , (ElmerioEditText) bindings[1]
        , (RecyclerView) bindings[3]
        , (SwipeRefreshLayout) bindings[2]
        , (TabView) bindings[6]
        );
    this.emptyStateView.setTag(null);
    this.searchInput.setTag(null);
    this.rootLayout = (ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.brandsList.setTag(null);
    this.refreshLayout.setTag(null);
    View view = root;
    // Storing this binding under R.id.dataBinding on the root lets the binding be found again from
    // the view, for example through DataBindingUtil.getBinding.
    view.setTag(R.id.dataBinding, this);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Assigning instead of OR-ing is enough here, because 0x8 falls inside every mask that
        // executeBindings tests (0xf, 0xd, 0xe and 0x8).
        dirtyFlags = 0x8L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (dirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public void setBrandsViewModel(BrandsViewModel BrandsViewModel) {
    // The field is written outside the lock. The 0x4 bit then makes the next pass read both
    // LiveData again from the new view model. notifyPropertyChanged(6) uses the same id that
    // setVariable accepts.
    this.viewModel = BrandsViewModel;
    synchronized(this) {
        dirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(6);
    requestRebind();
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Local id 0 is the loading LiveData and 1 is the empty-state LiveData, as registered in
    // executeBindings. Any other id reports no change.
    switch (localFieldId) {
      case 0 :
        return onChangeViewModelLoading((LiveData<Boolean>) object, fieldId);
      case 1 :
        return onChangeViewModelEmptyState((LiveData<Boolean>) object, fieldId);
    }
    return false;
  }
  // fieldId 0 means the whole observed object changed
  private boolean onChangeViewModelLoading(LiveData<Boolean> ViewModelLoading, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          dirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeViewModelEmptyState(LiveData<Boolean> ViewModelEmptyState, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          dirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }

  @Override
  public void executeBindings() {
    // The flags are copied and cleared in one locked step, so a change that arrives while the
    // views are being updated sets fresh bits and schedules another pass instead of being lost.
    long dirtyFlags = 0;
    synchronized(this) {
        dirtyFlags = this.dirtyFlags;
        this.dirtyFlags = 0;
    }
    boolean emptyState = false;
    boolean viewModelLoading = false;
    boolean hideList = false;
    boolean hideEmptyState = false;
    BrandsViewModel viewModel = this.viewModel;

    if ((dirtyFlags & 0xfL) != 0) {


        // 0xd is 0x1 | 0x4 | 0x8, so loading is read again when its LiveData fired, the view model
        // was replaced or everything was invalidated.
        if ((dirtyFlags & 0xdL) != 0) {

                LiveData<Boolean> viewModelLoading1 = null;
                if(viewModel != null) {
                    // read viewModel.loading
                    viewModelLoading1 = viewModel.isLoading();
                }



                // Registering slot 0 again moves the observer to whichever LiveData the current
                // view model returns.
                updateLiveDataRegistration(0, viewModelLoading1);


                // safeUnbox turns a missing LiveData or a null value into false, so the spinner
                // stays off until a value arrives.
                viewModelLoading = ViewDataBinding.safeUnbox(viewModelLoading1 != null ? viewModelLoading1.getValue() : null);
        }
        // 0xe is 0x2 | 0x4 | 0x8, the same rule applied to emptyState.
        if ((dirtyFlags & 0xeL) != 0) {

                LiveData<Boolean> viewModelEmptyState1 = null;
                if(viewModel != null) {
                    // read viewModel.emptyState
                    viewModelEmptyState1 = viewModel.getEmptyState();
                }



                updateLiveDataRegistration(1, viewModelEmptyState1);


                // Example: with no view model, emptyState stays false, so hideEmptyState is true
                // and hideList is false.
                emptyState = ViewDataBinding.safeUnbox(viewModelEmptyState1 != null ? viewModelEmptyState1.getValue() : null);
                // The two views are exclusive: with emptyState true the empty view is shown and
                // the list is hidden, and the reverse when it is false.
                hideEmptyState = !(emptyState);
                hideList = emptyState;
        }
    }
    if ((dirtyFlags & 0xeL) != 0) {

        ProductBindings.setViewHidden(this.emptyStateView, hideEmptyState);
        ProductBindings.setViewHidden(this.brandsList, hideList);
    }
    // Only a full refresh restyles the search field, since its background depends on no variable.
    // The colour is read from R.color.lighter_border at that moment.
    if ((dirtyFlags & 0x8L) != 0) {

        ProductBindings.setRoundedBackground(this.searchInput, ViewDataBinding.getColorFromResource(this.searchInput, (R.color.lighter_border)), 0.0f, 0, 8.0f, 0f, 0f, 0f, 0f);
    }
    if ((dirtyFlags & 0xdL) != 0) {

        this.refreshLayout.setRefreshing(viewModelLoading);
    }
  }

  @Override
  public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable) {
    boolean variableSet = true;
    if (6 == variableId) {
      setBrandsViewModel((com.elmerio.controller.fragments.sub.brands.BrandsViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }
}
