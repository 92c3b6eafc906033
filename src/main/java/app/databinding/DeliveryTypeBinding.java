/*
 * Binds the delivery-type layout, which has no variables or observed data. The constructor finds
 * twelve views and hands them to DeliveryTypeBindingBase, and a bind pass only clears the single
 * full-refresh bit. hasPendingBindings reports true from construction until the first
 * executeBindings, and again only after another invalidateAll.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.elmerio.mokabalalwancom.R;
import com.elmerio.view.DeliveryTypeView;
import com.elmerio.view.indefinitePagerIndicator.PagerIndicator;
import com.elmerio.widgets.ElmerioTextView;

public class DeliveryTypeBinding extends DeliveryTypeBindingBase {
  /**
   * Gives slots 1 to 11 to views located by layout id. Slot 0 is the root MotionLayout.
   */
  public static final SparseIntArray sViewIds;

  static {
    sViewIds = new SparseIntArray();
    sViewIds.put(R.id.rv_images_product, 1);
    sViewIds.put(R.id.pager_indicator, 2);
    sViewIds.put(R.id.linearLayout, 3);
    sViewIds.put(R.id.tv_select_delivery_type, 4);
    sViewIds.put(R.id.container1, 5);
    sViewIds.put(R.id.delivery_to_home, 6);
    sViewIds.put(R.id.get_from_branch, 7);
    sViewIds.put(R.id.guide_line_66, 8);
    sViewIds.put(R.id.rv_address, 9);
    sViewIds.put(R.id.order_now_container, 10);
    sViewIds.put(R.id.btn_order_now, 11);
  }

  /**
   * Starts at -1 and is set to 0x1 by invalidateAll in the constructor; 0x1 is the only bit this
   * class ever sets.
   */
  public long dirtyFlags = -1;

  public DeliveryTypeBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 12, null, sViewIds));
  }

  private DeliveryTypeBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // There are no observed fields, hence 0. The casts follow the base constructor's parameter
    // order rather than slot order, so slot 11 (btn_order_now) comes first.
    super(bindingComponent, root, 0
        , (ElmerioTextView) bindings[11]
        , (LinearLayout) bindings[5]
        , (DeliveryTypeView) bindings[6]
        , (DeliveryTypeView) bindings[7]
        , (Guideline) bindings[8]
        , (LinearLayout) bindings[3]
        , (MotionLayout) bindings[0]
        , (FrameLayout) bindings[10]
        , (PagerIndicator) bindings[2]
        , (RecyclerView) bindings[9]
        , (RecyclerView) bindings[1]
        , (ElmerioTextView) bindings[4]
        );
    this.rootMotion.setTag(null);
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
        // Nothing is bound here, so a pass only marks the binding clean.
        this.dirtyFlags = 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable) {
    // This layout declares no variables.
    return false;
  }
}
