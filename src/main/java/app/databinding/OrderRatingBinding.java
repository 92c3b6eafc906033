/*
 * Base binding for an order-rating layout. It holds typed references to the title, the two
 * subtitles and the icon button, plus an OrderRating slot that subclasses fill through
 * setOrderRating.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.elmerio.model.OrderRating;
import com.elmerio.widgets.ElmerioIcons;
import com.elmerio.widgets.ElmerioTextView;

/**
 * Holds the order-rating title, subtitles and icon button.
 */
public abstract class OrderRatingBinding extends ViewDataBinding {

  /**
   * Holds the value last handed to setOrderRating. It is null until one is set.
   */
  public OrderRating mOrderRating;

  @NonNull
  public final ElmerioTextView orderRatingSubTitleSl;

  @NonNull
  public final ElmerioTextView orderRatingSubTitleSl2;

  @NonNull
  public final ElmerioIcons iconBtn;

  @NonNull
  public final ElmerioTextView orderRatingTitleSl;

  public OrderRatingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ElmerioTextView orderRatingSubTitleSl, ElmerioTextView orderRatingSubTitleSl2, ElmerioIcons iconBtn,
      ElmerioTextView orderRatingTitleSl) {
    super(_bindingComponent, _root, _localFieldCount);
    this.orderRatingSubTitleSl = orderRatingSubTitleSl;
    this.orderRatingSubTitleSl2 = orderRatingSubTitleSl2;
    this.iconBtn = iconBtn;
    this.orderRatingTitleSl = orderRatingTitleSl;
  }

  /**
   * Subclasses store the model here and request a rebind to update the views.
   */
  public abstract void setOrderRating(@Nullable OrderRating orderRating);
}
