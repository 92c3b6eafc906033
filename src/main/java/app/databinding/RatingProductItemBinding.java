/*
 * Fills one product rating row from a RatingProductModel: the product thumbnail and name, and the
 * feedback text and rating. setRatingProduct sets bit 1 and requests a rebind. executeBindings
 * reads and clears the flags under the lock, pulls the product and feedback out of the model, and
 * writes them to the views when bit 1 or the full-rebind bit 2 is set. The feedback background is
 * applied only on a full rebind.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.product.binding.ProductBindings;
import com.google.android.material.imageview.ShapeableImageView;
import com.iarcuschin.simpleratingbar.SimpleRatingBar;
import com.elmerio.model.OrderDetailsRating;
import com.elmerio.model.components.Product;
import com.elmerio.mokabalalwancom.R;
import com.elmerio.widgets.ElmerioEditText;
import com.elmerio.widgets.ElmerioTextView;

public class RatingProductItemBinding extends RatingProductBinding  {

    public static final SparseIntArray sViewsWithIds;

    static {
        // The expression text and the barrier have ids but no binding tags, so they land in slots
        // 5 and 6.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_rating_expression, 5);
        sViewsWithIds.put(R.id.barrier, 6);
    }

    public final ConstraintLayout rootLayout;
    // Bit 1 marks a changed ratingProduct, bit 2 a full rebind.
    public long dirtyFlags = -1;

    public RatingProductItemBinding(DataBindingComponent component, View view) {
        this(component, view, ViewDataBinding.mapBindings(component, view, 7, null, sViewsWithIds));
    }

    private RatingProductItemBinding(DataBindingComponent component, View view, Object[] objects) {
        // Slots: 0 root, 1 image, 2 name, 3 rating bar, 4 feedback input, 5 title, 6 barrier; the
        // 0 argument means no observed-field slots.
        super(component, view, 0, (Barrier) objects[6], (ElmerioEditText) objects[4], (ShapeableImageView) objects[1], (SimpleRatingBar) objects[3], (ElmerioTextView) objects[2], (ElmerioTextView) objects[5]);
        this.feedbackInput.setTag((Object) null);
        this.productImage.setTag((Object) null);
        this.rootLayout = (ConstraintLayout) objects[0];
        this.rootLayout.setTag((Object) null);
        this.ratingBar.setTag((Object) null);
        this.nameView.setTag((Object) null);
        view.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 2 passes both masks in executeBindings, so the first pass writes the row and the
            // background.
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
        // Always false since no observed fields are registered.
        return false;
    }

    @Override
    public void executeBindings() {
        SimpleRatingBar simpleRatingBar;
        float feedbackRating;
        long j;
        synchronized (this) {
            j = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        OrderDetailsRating.RatingProductModel ratingProductModel = this.ratingProduct;
        String str = null;
        String str2 = null;
        String str3 = null;
        long j2 = j & 3;
        if (j2 != 0) {
            Product product = null;
            OrderDetailsRating.Feedback feedback;
            // A null model leaves product and feedback null, so every text stays null and the
            // rating is 0.
            if (ratingProductModel != null) {
                product = ratingProductModel.getProduct();
                feedback = ratingProductModel.getFeedback();
            }
            else feedback=null;

            if (product != null) {
                str = product.getThumbnail();
                str3 = product.getName();
            }
            // Without feedback the input gets null text and the bar 0, while the product's
            // thumbnail and name are still passed on.
            if (feedback != null) {
                String feedbackContent = feedback.getContent();
                feedbackRating = feedback.getRating();
                str2 = feedbackContent;
            }
            else {feedbackRating = 0.0f;}
        }
        else  {feedbackRating = 0.0f;}
        if (j2 != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.feedbackInput, str2);
            // The placeholder drawable is passed along with the thumbnail URL, which is null when
            // there is no product; the resource argument is 0.
            ProductBindings.loadImage(this.productImage, str, AppCompatResources.getDrawable(this.productImage.getContext(), R.drawable.placeholder), 0);
            simpleRatingBar = this.ratingBar;
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(simpleRatingBar, "view");
            simpleRatingBar.setRating(feedbackRating);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameView, str3);
        }
        if ((j & 2) != 0) {
            // Depends on no variable, so it runs only when bit 2 is set.
            ProductBindings.setRoundedBackground(this.feedbackInput, ViewDataBinding.getColorFromResource(this.feedbackInput, R.color.white), 1.0f, ViewDataBinding.getColorFromResource(this.feedbackInput, R.color.light_border), 8.0f, 0.0f, 0.0f, 0.0f, 0.0f);
        }

    }

    @Override
    public void setRatingProduct(OrderDetailsRating.RatingProductModel ratingProduct) {
        this.ratingProduct = ratingProduct;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        // Property id 3 is the id setVariable accepts; any other id returns false.
        notifyPropertyChanged(3);
        super.requestRebind();
    }

  @Override
  public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable) {
    boolean variableSet = true;
    if (3 == variableId) {
      setRatingProduct((com.elmerio.model.OrderDetailsRating.RatingProductModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }
}
