/*
 * Base class for the order-rating layout binding. It holds the rating model, the two included
 * store-rating bindings, the included shimmer cell binding and the main views as fields, filled
 * from what OrderRatingBindingImpl locates. setRating is abstract: OrderRatingBindingImpl stores
 * the model in mRating and flags a rebind that passes it to both store-rating includes.
 */
package app.databinding;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.elmerio.model.OrderDetailsRating;
import com.elmerio.view.stepperRating.StepperView;
import com.elmerio.widgets.ElmerioTextView;

public abstract class OrderRatingBindingBase extends ViewDataBinding {
    /**
     * The rating last given to setRating. OrderRatingBindingImpl reads it in executeBindings and
     * passes it on unchanged, even when it is null.
     */
    public OrderDetailsRating mRating;
    public final ConstraintLayout mainView;
    public final OrderDetailsRatingBinding storeRatingBinding1;
    public final OrderDetailsRatingBinding storeRatingBinding2;
    public final ConstraintLayout stepperContainer;
    public final MotionLayout motionLayout;
    public final RecyclerView productsList;
    public final ShimmerFrameLayout shimmerLayout;
    public final ProductItemBinding shimmerCellBinding;
    public final SwipeRefreshLayout swipeRefresh;
    public final StepperView stepperView;
    public final WebView webView;

    /**
     * The parameter order must match the casts in OrderRatingBindingImpl. ivStep, tvStepCount and
     * tvStepName are received but not stored.
     */
    public OrderRatingBindingBase(Object _bindingComponent, View _root, int _localFieldCount
        , ConstraintLayout mainView
        , OrderDetailsRatingBinding storeRatingBinding1
        , OrderDetailsRatingBinding storeRatingBinding2
        , ImageView ivStep
        , ConstraintLayout stepperContainer
        , MotionLayout motionLayout
        , RecyclerView rvProducts
        , ShimmerFrameLayout shimmerLayout
        , ProductItemBinding shimmerCellBinding
        , SwipeRefreshLayout swipeRefresh
        , ElmerioTextView tvStepCount
        , ElmerioTextView tvStepName
        , StepperView viewStepper
        , WebView webviewRatingThankMessage
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.mainView = mainView;
        this.storeRatingBinding1 = storeRatingBinding1;
        this.storeRatingBinding2 = storeRatingBinding2;
        this.stepperContainer = stepperContainer;
        this.motionLayout = motionLayout;
        // rvProducts, viewStepper and webviewRatingThankMessage are stored under the names
        // productsList, stepperView and webView.
        this.productsList = rvProducts;
        this.shimmerLayout = shimmerLayout;
        this.shimmerCellBinding = shimmerCellBinding;
        this.swipeRefresh = swipeRefresh;
        this.stepperView = viewStepper;
        this.webView = webviewRatingThankMessage;
    }

    public abstract void setRating(OrderDetailsRating rating);
}
