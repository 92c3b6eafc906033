/*
 * Binds the rate-products layout, which has no variables or observed data. The constructor finds
 * four views and hands them to RateProductsBindingBase, and a bind pass only clears the single
 * full-refresh bit. hasPendingBindings is true from construction until the first executeBindings.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.elmerio.mokabalalwancom.R;
import com.elmerio.view.ConstraintLoadingView;
import com.elmerio.view.emptyStateView.EmptyStateView;

public class RateProductsBinding extends RateProductsBindingBase {
  /**
   * Slots 1 to 3 come from layout ids; slot 0 is the root loading view.
   */
  public static final SparseIntArray sViewIds;

  static {
    sViewIds = new SparseIntArray();
    sViewIds.put(R.id.swipe_refresh, 1);
    sViewIds.put(R.id.rv_orders_rating, 2);
    sViewIds.put(R.id.rate_products_empty_state, 3);
  }

  /**
   * Holds -1 until the constructor's invalidateAll sets it to 0x1.
   */
  public long dirtyFlags = -1;

  public RateProductsBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, null, sViewIds));
  }

  private RateProductsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // There are no observed fields. Slot 0, the root, is passed last to match the base
    // constructor's order.
    super(bindingComponent, root, 0
        , (EmptyStateView) bindings[3]
        , (RecyclerView) bindings[2]
        , (SwipeRefreshLayout) bindings[1]
        , (ConstraintLoadingView) bindings[0]
        );
    this.loadingView.setTag(null);
    View view = root;
    view.setTag(R.id.dataBinding, this);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        dirtyFlags = 0x1L;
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
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public void executeBindings() {
    synchronized(this) {
        this.dirtyFlags = 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable) {
    // This layout declares no variables.
    return false;
  }
}
