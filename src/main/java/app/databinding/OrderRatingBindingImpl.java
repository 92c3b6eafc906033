/*
 * Binds the order-rating screen, which nests two store-rating layouts and one shimmer cell layout
 * as included bindings. setRating stores the model and sets a flag. executeBindings then hands the
 * model to both store-rating includes, applies one-time styling on a full refresh, and always runs
 * the three includes' own pending bindings. invalidateAll and hasPendingBindings also reach into
 * the includes, so refreshing or checking this binding covers the nested ones.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.util.AppUtilsKt;
import app.product.binding.ProductBindings;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.elmerio.model.OrderDetailsRating;
import com.elmerio.mokabalalwancom.R;
import com.elmerio.view.stepperRating.StepperView;
import com.elmerio.widgets.ElmerioTextView;

public class OrderRatingBindingImpl extends OrderRatingBindingBase {
  public static final ViewDataBinding.IncludedLayouts sIncludes;

  public static final SparseIntArray sViewIds;

  static {
    // Fifteen slots, matching mapBindings below. Inside slot 1, two cell_store_rating layouts fill
    // slots 4 and 5; inside slot 3, a shimmer_cell_store_rating layout fills slot 6.
    sIncludes = new ViewDataBinding.IncludedLayouts(15);
    sIncludes.setIncludes(1, 
      new String[] {"cell_store_rating", "cell_store_rating"},
      new int[] {4, 5},
      new int[] {R.layout.cell_store_rating,
        R.layout.cell_store_rating});
    sIncludes.setIncludes(3, 
      new String[] {"shimmer_cell_store_rating"},
      new int[] {6},
      new int[] {R.layout.shimmer_cell_store_rating});
    // Slots 7 to 14 are views found by layout id.
    sViewIds = new SparseIntArray();
    sViewIds.put(R.id.main_view, 7);
    sViewIds.put(R.id.swipe_refresh, 8);
    sViewIds.put(R.id.view_stepper, 9);
    sViewIds.put(R.id.rv_products, 10);
    sViewIds.put(R.id.webview_rating_thank_message, 11);
    sViewIds.put(R.id.tv_step_name, 12);
    sViewIds.put(R.id.iv_step, 13);
    sViewIds.put(R.id.tv_step_count, 14);
  }

  public final ConstraintLayout rootLayout;

  /**
   * Bits 0x1, 0x2 and 0x4 mark a change reported by storeRatingBinding1, shimmerCellBinding and
   * storeRatingBinding2. 0x8 marks a new rating and 0x10 a full refresh. The field starts at -1
   * until the constructor's invalidateAll sets 0x10.
   */
  public long dirtyFlags = -1;

  public OrderRatingBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 15, sIncludes, sViewIds));
  }

  private OrderRatingBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Three observed local fields, ids 0 to 2 in onFieldChange. Slot 5 becomes storeRatingBinding1
    // and slot 4 becomes storeRatingBinding2, so the first included cell_store_rating is
    // storeRatingBinding2.
    super(bindingComponent, root, 3
        , (ConstraintLayout) bindings[2]
        , (OrderDetailsRatingBinding) bindings[5]
        , (OrderDetailsRatingBinding) bindings[4]
        , (ImageView) bindings[13]
        , (ConstraintLayout) bindings[7]
        , (MotionLayout) bindings[1]
        , (RecyclerView) bindings[10]
        , (ShimmerFrameLayout) bindings[3]
        , (ProductItemBinding) bindings[6]
        , (SwipeRefreshLayout) bindings[8]
        , (ElmerioTextView) bindings[14]
        , (ElmerioTextView) bindings[12]
        , (StepperView) bindings[9]
        , (WebView) bindings[11]
        );
    this.mainView.setTag(null);
    // setContainedBinding registers each include as contained by this binding, so a rebind request
    // from an include is routed to this one.
    setContainedBinding(this.storeRatingBinding1);
    setContainedBinding(this.storeRatingBinding2);
    this.rootLayout = (ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.motionLayout.setTag(null);
    this.shimmerLayout.setTag(null);
    setContainedBinding(this.shimmerCellBinding);
    View view = root;
    view.setTag(R.id.dataBinding, this);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // A full refresh assigns 0x10 and also invalidates each include, so their views are
        // rebound too.
        dirtyFlags = 0x10L;
    }
    this.storeRatingBinding2.invalidateAll();
    this.storeRatingBinding1.invalidateAll();
    this.shimmerCellBinding.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (dirtyFlags != 0) {
            return true;
        }
    }
      // Pending work in any include counts as pending here, because this binding's pass is what
      // runs the includes.
      if (this.storeRatingBinding2.hasPendingBindings()) {
          return true;
      }
      if (this.storeRatingBinding1.hasPendingBindings()) {
          return true;
      }
      if (this.shimmerCellBinding.hasPendingBindings()) {
          return true;
      }
    return false;
  }

  @Override
  public void setRating(OrderDetailsRating Rating) {
    this.mRating = Rating;
    synchronized(this) {
        // Example: setRating(r) sets 0x8. In the next pass 0x8 & 0x10 is 0, so the styling is
        // skipped, while 0x8 & 0x18 is nonzero, so both includes receive r.
        dirtyFlags |= 0x8L;
    }
    notifyPropertyChanged(4);
    requestRebind();
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeStoreRatingBinding1((OrderDetailsRatingBinding) object, fieldId);
      case 1 :
        return onChangeShimmerCellBinding((ProductItemBinding) object, fieldId);
      case 2 :
        return onChangeStoreRatingBinding2((OrderDetailsRatingBinding) object, fieldId);
    }
    return false;
  }
  // fieldId 0 means the whole included binding changed
  private boolean onChangeStoreRatingBinding1(OrderDetailsRatingBinding StoreRatingBinding1, int fieldId) {
    // Only fieldId 0 counts as a change. The bits these handlers set select no branch of
    // executeBindings; they only keep the binding pending, and each pass runs the includes anyway.
    if (fieldId == 0) {
      synchronized(this) {
          dirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeShimmerCellBinding(ProductItemBinding ShimmerCellBinding, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          dirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeStoreRatingBinding2(OrderDetailsRatingBinding StoreRatingBinding2, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          dirtyFlags |= 0x4L;
      }
      return true;
    }
    return false;
  }

  @Override
  public void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
        dirtyFlags = this.dirtyFlags;
        this.dirtyFlags = 0;
    }
    OrderDetailsRating rating = this.mRating;

    if ((dirtyFlags & 0x10L) != 0) {

        ProductBindings.setRoundedBackground(this.mainView, AppUtilsKt.getButtonBackgroundColor(), 0.0f, 0, 8.0f, 0f, 0f, 0f, 0f);
        // The two includes start with opposite selection: storeRatingBinding1 unselected and
        // storeRatingBinding2 selected. This is applied again only on a full refresh.
        this.storeRatingBinding1.setStoreSelected(false);
        this.storeRatingBinding2.setStoreSelected(true);
    }
    // 0x18 is 0x8 | 0x10, so the rating is pushed on a new rating or on a full refresh.
    if ((dirtyFlags & 0x18L) != 0) {

        this.storeRatingBinding1.setOrderDetails(rating);
        this.storeRatingBinding2.setOrderDetails(rating);
    }
    // The includes are run on every pass, whatever bits were set, so their own pending changes are
    // applied together with this binding's.
    executeBindingsOn(this.storeRatingBinding2);
    executeBindingsOn(this.storeRatingBinding1);
    executeBindingsOn(this.shimmerCellBinding);
  }

  @Override
  public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable) {
    boolean variableSet = true;
    if (4 == variableId) {
      setRating((com.elmerio.model.OrderDetailsRating) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }
}
