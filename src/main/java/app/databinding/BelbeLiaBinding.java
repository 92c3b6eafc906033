/*
 * Base binding for a layout with a title, subtitle, pager indicator, image list and a nullable
 * view model slot. inflate builds the concrete subclass through inflateInternal. Subclasses
 * implement setViewModel, and getViewModel reads the value back from mViewModel.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.elmerio.controller.activities.belbeLia.BelbeLiaViewModel;
import com.elmerio.view.indefinitePagerIndicator.PagerIndicator;
import com.elmerio.widgets.ElmerioTextView;
import com.elmerio.mokabalalwancom.R;

public abstract class BelbeLiaBinding extends ViewDataBinding {

  public static final int NONE = 0;

  /**
   * Holds the last value given to setViewModel. It is null until one is set.
   */
  public BelbeLiaViewModel mViewModel;

  @NonNull
  public final ElmerioTextView subtitleSl;

  @NonNull
  public final ElmerioTextView titleSl;

  @NonNull
  public final PagerIndicator pagerIndicator;

  @NonNull
  public final RecyclerView rvImages;

  public BelbeLiaBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Barrier barrier, ElmerioTextView subtitleSl, ElmerioTextView titleSl, Guideline guideLine25,
      Guideline guideLine75, PagerIndicator pagerIndicator, RecyclerView rvImages) {
    super(_bindingComponent, _root, _localFieldCount);
    this.subtitleSl = subtitleSl;
    this.titleSl = titleSl;
    this.pagerIndicator = pagerIndicator;
    this.rvImages = rvImages;
  }

  /**
   * The implementation stores the model and schedules a rebind rather than updating the views at
   * once.
   */
  public abstract void setViewModel(@Nullable BelbeLiaViewModel viewModel);

  @Nullable
  public BelbeLiaViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static BelbeLiaBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing null as the parent with attach false means the caller must add the returned root
    // view itself.
    return ViewDataBinding.<BelbeLiaBinding>inflateInternal(inflater, R.layout.activity_intro_images, null, false, null);
  }
}
