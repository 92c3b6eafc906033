/*
 * Binds a layout made of a CardView root holding an ElmerioWebVuw, with no variables or observed
 * data. The constructor locates both views, passes the web view to WebViewBindingBase and keeps
 * the card itself as cardView. A bind pass only clears the full-refresh bit set by invalidateAll.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.elmerio.mokabalalwancom.R;
import com.elmerio.view.webVuw.ElmerioWebVuw;

public class WebViewBinding extends WebViewBindingBase {
  public static final SparseIntArray sViewIds;

  static {
    sViewIds = new SparseIntArray();
    sViewIds.put(R.id.web_view, 1);
  }

  /**
   * Slot 0 of the bindings array, the layout's root.
   */
  public final CardView cardView;

  public long dirtyFlags = -1;

  public WebViewBinding(DataBindingComponent bindingComponent, View root) {
    // Two slots: 0 for the root card and 1 for web_view, taken from sViewIds.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, null, sViewIds));
  }

  private WebViewBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (ElmerioWebVuw) bindings[1]
        );
    this.cardView = (CardView) bindings[0];
    this.cardView.setTag(null);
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
