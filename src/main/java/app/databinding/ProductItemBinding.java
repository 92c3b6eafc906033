/*
 * Base binding for a product item layout. It keeps typed references to the top and bottom
 * dividers, the vertical divider, the label and the constraint layout. It has no variables, so its
 * views are styled only by the subclass's fixed bindings.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.imageview.ShapeableImageView;
import com.iarcuschin.simpleratingbar.SimpleRatingBar;

public abstract class ProductItemBinding extends ViewDataBinding {

  @NonNull
  public final View topDivider;

  @NonNull
  public final View bottomDivider;

  /**
   * The subclass passes slot 0 here, so this is also the item's root view.
   */
  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final TextView label;

  @NonNull
  public final View verticalDivider;

  public ProductItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View topDivider, View bottomDivider, ShapeableImageView ivProduct,
      ConstraintLayout constraintLayout, SimpleRatingBar starsContainer, TextView label,
      View verticalDivider) {
    super(_bindingComponent, _root, _localFieldCount);
    this.topDivider = topDivider;
    this.bottomDivider = bottomDivider;
    this.constraintLayout = constraintLayout;
    this.label = label;
    this.verticalDivider = verticalDivider;
  }
}
