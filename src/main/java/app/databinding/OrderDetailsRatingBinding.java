/*
 * Declares the views of a rating card (a logo image, a rating bar, a title and a feedback input
 * inside a container) together with two bindable inputs. These are the order details and whether
 * the store rather than shipping is being rated, and subclasses implement the two abstract
 * setters.
 */
package app.databinding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.imageview.ShapeableImageView;
import com.iarcuschin.simpleratingbar.SimpleRatingBar;
import com.elmerio.model.OrderDetailsRating;
import com.elmerio.widgets.ElmerioEditText;
import com.elmerio.widgets.ElmerioTextView;

public abstract class OrderDetailsRatingBinding extends ViewDataBinding {

    public OrderDetailsRating orderDetails;

    /**
     * A Boolean that may be null; the subclass in this package treats null like false and shows
     * the shipping data.
     */
    public Boolean storeSelected;

    public final ShapeableImageView logoImage;

    public final ConstraintLayout containerLayout;

    public final SimpleRatingBar ratingBar;

    public final ElmerioTextView titleView;

    public final ElmerioEditText feedbackInput;

    public OrderDetailsRatingBinding(Object bindingComponent, View view, int valueToIgnore
             , ElmerioEditText feedbackInput, ShapeableImageView logoImage
            , ConstraintLayout containerLayout, SimpleRatingBar ratingBar,
             ElmerioTextView expressionView, ElmerioTextView titleView) {
        super(bindingComponent, view, valueToIgnore);
        this.feedbackInput = feedbackInput;
        this.logoImage = logoImage;
        this.containerLayout = containerLayout;
        this.ratingBar = ratingBar;
        this.titleView = titleView;
    }

    public abstract void setStoreSelected(Boolean storeSelected);

    public abstract void setOrderDetails(OrderDetailsRating orderDetails);
}
