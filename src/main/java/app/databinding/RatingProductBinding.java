/*
 * Declares the views of a per-product rating row (a product image, name, title, rating bar and
 * feedback input) along with the rating-product model a subclass binds through the abstract
 * setter. The constructor forwards the component and root to ViewDataBinding and keeps the child
 * views.
 */
package app.databinding;

import android.view.View;

import androidx.constraintlayout.widget.Barrier;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.imageview.ShapeableImageView;
import com.iarcuschin.simpleratingbar.SimpleRatingBar;
import com.elmerio.model.OrderDetailsRating;
import com.elmerio.widgets.ElmerioEditText;
import com.elmerio.widgets.ElmerioTextView;

public abstract class RatingProductBinding extends ViewDataBinding {
    public final ElmerioEditText feedbackInput;

    public final ShapeableImageView productImage;

    public final SimpleRatingBar ratingBar;

    public final ElmerioTextView nameView;

    public final ElmerioTextView titleView;

    /**
     * Set through setRatingProduct; the subclass in this package reads it in executeBindings.
     */
    public OrderDetailsRating.RatingProductModel ratingProduct;

    public RatingProductBinding(Object bindingComponent, View view, int valueToIgnore, Barrier barrier, ElmerioEditText feedbackInput, ShapeableImageView productImage, SimpleRatingBar ratingBar, ElmerioTextView nameView, ElmerioTextView titleView) {
        super(bindingComponent, view, valueToIgnore);
        this.feedbackInput = feedbackInput;
        this.productImage = productImage;
        this.ratingBar = ratingBar;
        this.nameView = nameView;
        this.titleView = titleView;
    }

    public abstract void setRatingProduct(OrderDetailsRating.RatingProductModel ratingProduct);
}
