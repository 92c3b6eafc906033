/*
 * Fills one rating card from an OrderDetailsRating, showing either the store's feedback or the
 * shipping company's depending on storeSelected. Each setter marks its bit in dirtyFlags and
 * requests a rebind. executeBindings takes and clears the flags, then ORs extra bits into its
 * local copy to mark which of the store or shipping values to read. It then picks the title, logo,
 * rating and feedback text for the chosen side and writes them to the views, with the feedback
 * background set only on a full rebind. No observable fields are watched, so only the setters and
 * invalidateAll trigger updates.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.product.binding.ProductBindings;
import app.util.AppUtilsKt;
import com.google.android.material.imageview.ShapeableImageView;
import com.iarcuschin.simpleratingbar.SimpleRatingBar;
import com.elmerio.model.OrderDetailsRating;
import com.elmerio.mokabalalwancom.R;
import com.elmerio.widgets.ElmerioEditText;
import com.elmerio.widgets.ElmerioTextView;

public class OrderDetailsRatingItemBinding extends OrderDetailsRatingBinding {

    public static final SparseIntArray sViewsWithIds;

    static {
        // Maps the expression text view, which has an id but no binding tag, to slot 5 of the
        // array mapBindings returns.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_rating_expression, 5);
    }

    // Bit 1 marks a changed orderDetails, bit 2 a changed storeSelected, bit 4 a full rebind.
    public long dirtyFlags = -1;

    public OrderDetailsRatingItemBinding(DataBindingComponent component, View view) {
        this(component, view, ViewDataBinding.mapBindings(component, view, 6, null, sViewsWithIds));
    }

    private OrderDetailsRatingItemBinding(DataBindingComponent component, View view, Object[] objects) {
        // Slots: 0 container, 1 logo, 2 title, 3 rating bar, 4 feedback input, 5 expression view;
        // the 0 argument means no observed-field slots.
        super(component, view, 0, (ElmerioEditText) objects[4], (ShapeableImageView) objects[1], (
                ConstraintLayout) objects[0], (SimpleRatingBar) objects[3], (ElmerioTextView) objects[5], (ElmerioTextView) objects[2]);
        // Clears the layout tags used to find these views; the expression view is not touched
        // since it was found by id.
        this.feedbackInput.setTag((Object) null);
        this.logoImage.setTag((Object) null);
        this.containerLayout.setTag((Object) null);
        this.ratingBar.setTag((Object) null);
        this.titleView.setTag((Object) null);
        view.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 4 passes both the 7 mask and the 4 mask in executeBindings, so every view is
            // rewritten.
            this.dirtyFlags = 4;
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
        // Always false because this binding registers no observed fields.
        return false;
    }


    @Override
    public void executeBindings() {
        boolean STORESELECTED;
        int logoRes;
        long j;
        synchronized (this) {
            j = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        OrderDetailsRating orderDetails = this.orderDetails;
        Boolean storeSelected = this.storeSelected;
        long j4 = j & 7;
        if (j4 != 0) {

            // A null storeSelected counts as false, so the shipping side is shown.
            if (storeSelected==null)
                    STORESELECTED=false;
            else
                    STORESELECTED= storeSelected ;
            if (j4 != 0) {

                // Each branch marks the parts it needs from the store or the shipping data.
                if (STORESELECTED) {
                    // Of these, 16 and 4096 are tested below, for the store feedback content and
                    // rating; in the other branch 8, 32, 512 and 2048 select the shipping feedback
                    // content, title, logo and rating.
                    j |= 16 | 64 | 256 | 1024 | 4096;
                } else {
                    j |= 8 | 32 | 128 | 512 | 2048;
                }
            }

            // Store mode supplies the store logo mipmap as the resource argument of loadImage;
            // shipping mode supplies 0.
            logoRes = STORESELECTED ? R.mipmap.ic_store_logo : 0;

        } else {
            STORESELECTED = false;
            logoRes = 0;
        }

        String shippingLogo;
        String str;
        String shippingFeedbackContent;
        String storeFeedbackContent;
        float storeRating;
        float shipping_rating;
        // 6712 is the OR of every tested bit (8+16+32+512+2048+4096), so this block runs whenever
        // either side was selected above.
        if ((j & 6712) != 0) {

            // 2600 = 8+32+512+2048, the shipping bits. With storeSelected true, j =
            // 4|16|64|256|1024|4096 gives j & 2600 = 0, so shipping data is not read.
            if ((j & 2600) != 0) {
                OrderDetailsRating.Shipping shipping;
                if (orderDetails != null) {
                    shipping = orderDetails.getShipping();
                } else {
                    shipping = null;
                }
                if ((j & 2056) != 0) {
                    OrderDetailsRating.Feedback feedback;
                    if (shipping != null) {
                        feedback = shipping.getFeedback();
                    } else {
                        feedback = null;
                    }
                    // A missing shipping block or feedback gives a rating of 0 and null content.
                    shipping_rating = ((j & 2048) != 0) && feedback != null ? feedback.getRating() : 0.0f;
                    if (((j & 8) != 0) && feedback != null) {
                        shippingFeedbackContent = feedback.getContent();
                    } else {
                        shippingFeedbackContent = null;
                    }
                } else {
                    shipping_rating = 0.0f;
                    shippingFeedbackContent = null;
                }

                if ((j & 544) != 0) {
                    OrderDetailsRating.Company company;
                    if (shipping != null) {
                        company = shipping.getCompany();
                    } else {
                        company = null;
                    }
                    shippingLogo = ((j & 512) != 0) && company != null ? company.getLogo() : null;
                    if ((j & 32) != 0) {
                        String companyName = company != null ? company.getName() : null;
                        // Formats the shipping title string with the company name, which is null
                        // when the details or the company are missing.
                        String shippiingFormattedStr = this.titleView.getResources().getString(R.string.your_experience_with_shipping);
                        str = String.format(shippiingFormattedStr, companyName);
                    } else {
                        str = null;
                    }
                } else {
                    str = null;
                    shippingLogo = null;
                }
            } else {
                str = null;
                shipping_rating = 0.0f;
                shippingFeedbackContent = null;
                shippingLogo = null;
            }

            // 4112 = 16+4096, set only in store mode; a missing store or feedback yields rating 0
            // and null content.
            if ((j & 4112) != 0) {
                OrderDetailsRating.Store store;
                if (orderDetails != null) {
                    store = orderDetails.getStore();
                } else {
                    store = null;
                }
                OrderDetailsRating.Feedback storeFeedback;
                if (store != null) {
                    storeFeedback = store.getFeedback();
                } else {
                    storeFeedback = null;
                }
                storeRating = ((j & 4096) != 0) && storeFeedback != null ? storeFeedback.getRating() : 0.0f;
                storeFeedbackContent = ((j & 16) != 0) && storeFeedback != null ? storeFeedback.getContent() : null;
            } else {
                storeFeedbackContent = null;
                storeRating = 0.0f;
            }

        } else {
            storeFeedbackContent = null;
            str = null;
            storeRating = 0.0f;
            shipping_rating = 0.0f;
            shippingFeedbackContent = null;
            shippingLogo = null;
        }

        long j3 = j & 7;
        float currentShippingRating;
        String currentLogo;
        if (j3 != 0) {
            // storeFeedbackContent is reused to hold whichever side's text the feedback input
            // shows.
            if (!STORESELECTED) {
                storeFeedbackContent = shippingFeedbackContent;
            }
            if (STORESELECTED) {
                // The store title is a fixed string resource, while the shipping title was
                // formatted above with the company name.
                str = this.titleView.getResources().getString(R.string.your_experience_with_store);
            }
            currentShippingRating = STORESELECTED ? storeRating : shipping_rating;
            // Store mode passes no URL, so loadImage gets only the fallback drawable and the store
            // logo resource.
            currentLogo = STORESELECTED ? null : shippingLogo;
        } else {
            currentLogo = null;
            currentShippingRating = 0.0f;
            str = null;
            storeFeedbackContent = null;
        }

        if (j3 != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.feedbackInput, storeFeedbackContent);
            ProductBindings.loadImage(this.logoImage, currentLogo, AppUtilsKt.createIconDrawable(getRoot().getContext(), 61233, ViewDataBinding.getColorFromResource(this.logoImage, R.color.black), 140.0f), logoRes);
            SimpleRatingBar simpleRatingBar = this.ratingBar;
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(simpleRatingBar, "view");
            simpleRatingBar.setRating(currentShippingRating);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleView, str);
        }
        // The feedback background depends on no variable, so it is applied only on a full rebind
        // (bit 4).
        if ((j & 4) != 0) {

            ProductBindings.setRoundedBackground(this.feedbackInput, ViewDataBinding.getColorFromResource(this.feedbackInput,
                    R.color.white), 1.0f, ViewDataBinding.getColorFromResource(this.feedbackInput, R.color.light_border), 8.0f, 0.0f, 0.0f, 0.0f, 0.0f);

        }
    }



    @Override
    public void setStoreSelected(Boolean storeSelected) {
        this.storeSelected = storeSelected;
        synchronized (this) {
            // Bit 2 falls in the 7 mask, so a new selection rewrites all four bound views.
            this.dirtyFlags |= 2;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public void setOrderDetails(OrderDetailsRating orderDetails) {
        this.orderDetails = orderDetails;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

  @Override
  public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable) {
    boolean variableSet = true;
    // Ids 2 and 4 match the ids the setters pass to notifyPropertyChanged; any other id returns
    // false and changes nothing.
    if (2 == variableId) {
      setStoreSelected((java.lang.Boolean) variable);
    }
    else if (4 == variableId) {
      setOrderDetails((com.elmerio.model.OrderDetailsRating) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }
}
