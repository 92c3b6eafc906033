/*
 * Styles a product item with fixed rounded backgrounds in the light_border color on its dividers
 * and label. The layout has no variables and no observed fields. The only dirty bit is 0x1, set by
 * invalidateAll from the constructor, and executeBindings applies the backgrounds on that pass.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.elmerio.mokabalalwancom.R;

import app.product.binding.ProductBindings;

public class ProductItemBindingImpl extends ProductItemBinding {

  @Nullable
  public static final SparseIntArray sViewsWithIds;

  static {
    // The image and stars views get slots 5 and 6 by id. Slots 1 to 4 are the vertical divider,
    // the label, and the top and bottom dividers.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.iv_product, 5);
    sViewsWithIds.put(R.id.stars_container, 6);
  }

  public ProductItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Seven slots cover indexes 0 through 6. Slot 0 is the root itself and is used here as
    // constraintLayout.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
  }

  private ProductItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.view.View) bindings[3]
        , (android.view.View) bindings[4]
        , (com.google.android.material.imageview.ShapeableImageView) bindings[5]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
        , (com.iarcuschin.simpleratingbar.SimpleRatingBar) bindings[6]
        , (android.widget.TextView) bindings[2]
        , (android.view.View) bindings[1]
        );
    this.topDivider.setTag(null);
    this.bottomDivider.setTag(null);
    this.constraintLayout.setTag(null);
    this.label.setTag(null);
    this.verticalDivider.setTag(null);
    root.setTag(R.id.dataBinding, this);
    invalidateAll();
  }

  @Override
  public void executeBindings() {
    long dirtyFlags = 0;
    synchronized (this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // Once the first pass clears the flags, only another invalidateAll sets 0x1 again. These calls
    // therefore run once per invalidate.
    if ((dirtyFlags & 0x1L) != 0) {
      ProductBindings.setRoundedBackground(this.topDivider, getColorFromResource(this.topDivider, R.color.light_border), 0f, 0, 16f, 0f, 0f, 0f, 0f);
      ProductBindings.setRoundedBackground(this.bottomDivider, getColorFromResource(this.bottomDivider, R.color.light_border), 0f, 0, 16f, 0f, 0f, 0f, 0f);
      ProductBindings.setRoundedBackground(this.label, getColorFromResource(this.label, R.color.light_border), 1f, 0, 16f, 0f, 0f, 0f, 0f);
      ProductBindings.setRoundedBackground(this.verticalDivider, getColorFromResource(this.verticalDivider, R.color.light_border), 1f, 0, 16f, 0f, 0f, 0f, 0f);
    }
  }
  // dirty flag
  public long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): null
    flag mapping end*/
  @Override
  public void invalidateAll() {
    synchronized(this) {
            mDirtyFlags = 0x1L;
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
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Returns false for every field, since the constructor registered zero local fields.
    return false;
  }

  /**
   * Returning false for every id tells the caller that no variable was applied.
   */
  @Override
  public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable) {
    // This layout declares no variables.
    return false;
  }
}
