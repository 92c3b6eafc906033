/*
 * Base class for the delivery-type layout binding. It receives every view that DeliveryTypeBinding
 * locates and keeps eight of them as public final fields for screen code. Its constructor forwards
 * the binding component, root and observed-field count to ViewDataBinding before storing them.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.elmerio.view.DeliveryTypeView;
import com.elmerio.view.indefinitePagerIndicator.PagerIndicator;
import com.elmerio.widgets.ElmerioTextView;

public abstract class DeliveryTypeBindingBase extends ViewDataBinding {
    public final ElmerioTextView btnOrderNow;
    public final DeliveryTypeView deliveryToHome;
    public final DeliveryTypeView getFromBranch;
    public final MotionLayout rootMotion;
    public final FrameLayout orderNowContainer;
    public final PagerIndicator pagerIndicator;
    public final RecyclerView imagesList;
    public final RecyclerView addressList;

    /**
     * Views are matched by position, so the parameter order must match the casts in
     * DeliveryTypeBinding exactly. container1, guideLine66, linearLayout and tvSelectDeliveryType
     * are received but not kept as fields.
     */
    public DeliveryTypeBindingBase(Object _bindingComponent, View _root, int _localFieldCount
        , ElmerioTextView btnOrderNow
        , LinearLayout container1
        , DeliveryTypeView deliveryToHome
        , DeliveryTypeView getFromBranch
        , Guideline guideLine66
        , LinearLayout linearLayout
        , MotionLayout rootMotion
        , FrameLayout orderNowContainer
        , PagerIndicator pagerIndicator
        , RecyclerView rvAddress
        , RecyclerView rvImagesProduct
        , ElmerioTextView tvSelectDeliveryType
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnOrderNow = btnOrderNow;
        this.deliveryToHome = deliveryToHome;
        this.getFromBranch = getFromBranch;
        this.rootMotion = rootMotion;
        this.orderNowContainer = orderNowContainer;
        this.pagerIndicator = pagerIndicator;
        // Fields are renamed from their parameters: rvImagesProduct becomes imagesList and
        // rvAddress becomes addressList.
        this.imagesList = rvImagesProduct;
        this.addressList = rvAddress;
    }
}
