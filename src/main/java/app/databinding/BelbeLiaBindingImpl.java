/*
 * Fills the BelbeLia layout in two ways: on a full invalidate it paints fixed rounded backgrounds
 * on the title and subtitle, and whenever the view model changes it hands the model's adapter to
 * the image list. The constructor collects views into an eight-slot array, keeps the references
 * and queues a first pass. setViewModel and invalidateAll mark bits in mDirtyFlags, and
 * executeBindings later reads and clears those bits to decide which views to touch.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.elmerio.controller.activities.belbeLia.BelbeLiaViewModel;
import com.elmerio.mokabalalwancom.R;

import app.product.binding.ProductBindings;
import app.belbelia.BelbeLiaAdapter;
import app.util.AppUtilsKt;

public class BelbeLiaBindingImpl extends BelbeLiaBinding {

  @Nullable
  public static final SparseIntArray sViewsWithIds;

  static {
    // Views with no binding expression are found by id and placed in slots 4 to 7. Slots 0 to 3
    // hold the root, rvImages, titleSl and subtitleSl.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.pager_indicator, 4);
    sViewsWithIds.put(R.id.barrier, 5);
    sViewsWithIds.put(R.id.guide_line_25, 6);
    sViewsWithIds.put(R.id.guide_line_75, 7);
  }

  // views
  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

  public BelbeLiaBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, null, sViewsWithIds));
  }

  private BelbeLiaBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (androidx.constraintlayout.widget.Barrier) bindings[5]
        , (com.elmerio.widgets.ElmerioTextView) bindings[3]
        , (com.elmerio.widgets.ElmerioTextView) bindings[2]
        , (androidx.constraintlayout.widget.Guideline) bindings[6]
        , (androidx.constraintlayout.widget.Guideline) bindings[7]
        , (com.elmerio.view.indefinitePagerIndicator.PagerIndicator) bindings[4]
        , (androidx.recyclerview.widget.RecyclerView) bindings[1]
        );
    this.subtitleSl.setTag(null);
    this.titleSl.setTag(null);
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.rvImages.setTag(null);
    root.setTag(R.id.dataBinding, this);
    // Replaces the all-ones initial flags with 0x2 and requests the first executeBindings pass.
    invalidateAll();
  }

  @Override
  public void executeBindings() {
    long dirtyFlags = 0;
    // Flags are copied and cleared under the lock. A setViewModel that arrives during binding then
    // marks a fresh bit for the next pass instead of being lost.
    synchronized (this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    BelbeLiaAdapter viewModelAdapter = null;
    BelbeLiaViewModel viewModel = mViewModel;

    // Mask 0x3 joins the view model bit and the invalidate bit. With a null model the adapter
    // stays null, and the list is given null.
    if ((dirtyFlags & 0x3L) != 0 && viewModel != null) {
      // read viewModel.adapter
      viewModelAdapter = viewModel.getAdapter();
    }
    // Only invalidateAll sets 0x2, so these backgrounds are not reapplied when just the view model
    // changes.
    if ((dirtyFlags & 0x2L) != 0) {
      ProductBindings.setRoundedBackground(this.subtitleSl, AppUtilsKt.getButtonBackgroundColor(), 0f, 0, 8f, 0f, 0f, 0f, 0f);
      ProductBindings.setRoundedBackground(this.titleSl, getColorFromResource(this.titleSl, R.color.transparent_gray), 0f, 0, 32f, 0f, 0f, 0f, 0f);
    }
    if ((dirtyFlags & 0x3L) != 0) {
      this.rvImages.setAdapter(viewModelAdapter);
    }
  }
  // dirty flag
  public long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): viewModel
      flag 1 (0x2L): null
    flag mapping end*/
  @Override
  public void invalidateAll() {
    synchronized(this) {
            // This assigns rather than ORs, so a pending 0x1 is dropped. Bit 0x2 still falls
            // inside the 0x3 mask, so the adapter is re-read anyway.
            mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public void setViewModel(@Nullable BelbeLiaViewModel Variable) {
    this.mViewModel = Variable;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(6);
    super.requestRebind();
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable) {
    boolean variableSet = true;
    if (6 == variableId) {
      setViewModel((com.elmerio.controller.activities.belbeLia.BelbeLiaViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }
}
