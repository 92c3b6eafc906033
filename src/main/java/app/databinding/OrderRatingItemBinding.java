/*
 * Shows one order in a rating list: its id after a hash sign, and a subtitle, subtitle color and
 * icon text chosen by whether the order's feedback status is waiting. setOrderRating stores the
 * model in mOrderRating, sets bit 1 and requests a rebind. executeBindings takes and clears the
 * flags under the lock and rewrites the texts and colors when bit 1 or the full-rebind bit 2 is
 * set. The root background is set only on a full rebind, and no observable fields are watched.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.product.binding.ProductBindings;
import com.elmerio.model.OrderRating;
import com.elmerio.mokabalalwancom.R;
import com.elmerio.widgets.ElmerioIcons;
import com.elmerio.widgets.ElmerioTextView;

public class OrderRatingItemBinding extends OrderRatingBinding  {

    public static final SparseIntArray sViewsWithIds;

    static {
        // tv_title has an id but no binding tag, so this entry places it at slot 4 of the mapped
        // array.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_title, 4);
    }

    public final ConstraintLayout rootLayout;
    // Bit 1 marks a changed orderRating, bit 2 a full rebind.
    public long dirtyFlags = -1;

    public OrderRatingItemBinding(DataBindingComponent component, View view) {
        this(component, view, ViewDataBinding.mapBindings(component, view, 5, null, sViewsWithIds));
    }

    private OrderRatingItemBinding(DataBindingComponent component, View view, Object[] objects) {
        // Slots: 0 root, 1 title, 2 subtitle, 3 icon, 4 the tv_title view; the 0 argument means no
        // observed-field slots.
        super(component, view, 0, (ElmerioTextView) objects[1], (ElmerioTextView) objects[2], (ElmerioIcons) objects[3], (ElmerioTextView) objects[4]);
        this.rootLayout = (ConstraintLayout) objects[0];
        // Tags are cleared on the four tagged views; slot 4 was found by id and is not touched.
        this.rootLayout.setTag((Object) null);
        this.orderRatingTitleSl.setTag((Object) null);
        this.orderRatingSubTitleSl.setTag((Object) null);
        this.iconBtn.setTag((Object) null);
        view.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 2 passes both the 3 and 2 masks below, so the first pass writes the background
            // and all texts.
            this.dirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    @Override
    public boolean onFieldChange(int i, Object obj, int i2) {
        // Always false because no observed fields are registered.
        return false;
    }

    @Override
    public void executeBindings() {
        int iconViewColor;
        int subtitleViewColor;
        String iconViewText;
        String subtitleViewText;
        boolean isWaiting;
        String titleViewText;
        long j;
        synchronized (this) {
            j = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        OrderRating orderRating = this.mOrderRating;
        long j2 = j & 3;
        if (j2 != 0) {
            Long realId;
            OrderRating.FeedbackStatusType feedbackStatus;
            if (orderRating != null) {
                realId = orderRating.getRealId();
                feedbackStatus = orderRating.getFeedbackStatus();
            } else {
                feedbackStatus = null;
                realId = null;
            }
            String realIdText = null;
            if (realId != null) {
                realIdText = realId.toString();
            }
            // A null rating or null status is not waiting, so it gets the done subtitle and the
            // yellow colors.
            isWaiting = feedbackStatus == OrderRating.FeedbackStatusType.waiting;
            if (j2 != 0) {
                if (isWaiting) {
                    j |= 8 | 32 | 128 | 512;
                } else {
                    j |= 4 | 16 | 64 | 256;
                }
            }
            // For example, a real id of 1024 gives the title #1024.
            titleViewText = "#" + realIdText;
            if (isWaiting) {
                subtitleViewText = this.orderRatingSubTitleSl.getResources().getString(R.string.title_rating_order);
                subtitleViewColor = ViewDataBinding.getColorFromResource(this.orderRatingSubTitleSl, R.color.dimmed_text);
            } else {
                subtitleViewText = this.orderRatingSubTitleSl.getResources().getString(R.string.title_rating_done);
                subtitleViewColor = ViewDataBinding.getColorFromResource(this.orderRatingSubTitleSl, R.color.yellow_for_stars);
            }
            // The icon view gets one of two fixed text values, colored like the subtitle.
            if (isWaiting) {
                iconViewText = "\ue973";
                iconViewColor = ViewDataBinding.getColorFromResource(this.iconBtn, R.color.dimmed_text);
            }
            else {
                iconViewText = "\ue972";
                iconViewColor = ViewDataBinding.getColorFromResource(this.iconBtn, R.color.yellow_for_stars);
            }
        } else {
            titleViewText = subtitleViewText = null;
            iconViewText = null;
            subtitleViewColor = iconViewColor = 0;
        }
        if ((j & 2) != 0) {
            // Depends on no variable, so it runs only on a full rebind.
            ProductBindings.setRoundedBackground(this.rootLayout, ViewDataBinding.getColorFromResource(this.rootLayout, R.color.white), 0.0f, 0, 8.0f, 0.0f, 0.0f, 0.0f, 0.0f);
        }
        if ((j & 3) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.orderRatingTitleSl, titleViewText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.orderRatingSubTitleSl, subtitleViewText);
            this.orderRatingSubTitleSl.setTextColor(subtitleViewColor);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.iconBtn, iconViewText);
            this.iconBtn.setTextColor(iconViewColor);
        }

    }

    @Override
    public void setOrderRating(OrderRating orderRating) {
        this.mOrderRating = orderRating;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        // Property id 5 is the id setVariable maps to setOrderRating; any other id there returns
        // false.
        notifyPropertyChanged(5);
        super.requestRebind();
    }

  @Override
  public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable) {
    boolean variableSet = true;
    if (5 == variableId) {
      setOrderRating((com.elmerio.model.OrderRating) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }
}
