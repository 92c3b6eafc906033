/*
 * Binds the login layout, which has no variables. The constructor locates nineteen views and
 * passes them to LoginBindingBase, and each full refresh gives the primary button a rounded
 * background in the colour returned by AppUtilsKt.getButtonBackgroundColor. invalidateAll, called
 * at construction, sets the only flag, 0x1, and executeBindings applies the background when it
 * finds that bit. Because the colour is fetched only during such a pass, a later change to it
 * reaches the button only after another invalidateAll.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.util.AppUtilsKt;
import app.product.binding.ProductBindings;
import com.elmerio.controller.fragments.auth.signIn.views.TabContainer;
import com.elmerio.mokabalalwancom.R;
import com.elmerio.view.ConstraintLoadingView;
import com.elmerio.view.authentication.commonViews.AuthEmailInput;
import com.elmerio.view.commonViews.MobileInputView;
import com.elmerio.view.roundRectCornerImageView.RoundRectCornerImageView;
import com.elmerio.widgets.ElmerioButtonView;
import com.elmerio.widgets.ElmerioTextView;

public class LoginBinding extends LoginBindingBase {
  /**
   * Slots 2 to 18 are views found by layout id. Slot 0 is the root loading view and slot 1 is the
   * primary button, the two views this binding touches.
   */
  public static final SparseIntArray sViewIds;

  static {
    sViewIds = new SparseIntArray();
    sViewIds.put(R.id.iv_store_logo, 2);
    sViewIds.put(R.id.tv_welcome_message, 3);
    sViewIds.put(R.id.tv_sub_welcome, 4);
    sViewIds.put(R.id.guide_line_25, 5);
    sViewIds.put(R.id.guide_line_80, 6);
    sViewIds.put(R.id.tab_view, 7);
    sViewIds.put(R.id.et_email, 8);
    sViewIds.put(R.id.auth_mobile_input, 9);
    sViewIds.put(R.id.btn_registration, 10);
    sViewIds.put(R.id.social_container, 11);
    sViewIds.put(R.id.guide_line2_25, 12);
    sViewIds.put(R.id.guide_line2_80, 13);
    sViewIds.put(R.id.tv_login_by_social, 14);
    sViewIds.put(R.id.btn_google, 15);
    sViewIds.put(R.id.btn_apple, 16);
    sViewIds.put(R.id.btn_facebook, 17);
    sViewIds.put(R.id.horizontal_guide_line, 18);
  }

  /**
   * Holds -1 until invalidateAll in the constructor replaces it with 0x1.
   */
  public long dirtyFlags = -1;

  public LoginBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 19, null, sViewIds));
  }

  private LoginBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // There are no observed fields. The casts must follow LoginBindingBase's parameter order, so
    // slot 9 (auth_mobile_input) comes first and slot 1 (the primary button) comes fifth.
    super(bindingComponent, root, 0
        , (MobileInputView) bindings[9]
        , (ImageView) bindings[16]
        , (ImageView) bindings[17]
        , (ImageView) bindings[15]
        , (ElmerioButtonView) bindings[1]
        , (ElmerioTextView) bindings[10]
        , (AuthEmailInput) bindings[8]
        , (Guideline) bindings[12]
        , (Guideline) bindings[5]
        , (Guideline) bindings[13]
        , (Guideline) bindings[6]
        , (Guideline) bindings[18]
        , (RoundRectCornerImageView) bindings[2]
        , (ConstraintLoadingView) bindings[0]
        , (ConstraintLayout) bindings[11]
        , (TabContainer) bindings[7]
        , (ElmerioTextView) bindings[14]
        , (TextView) bindings[4]
        , (TextView) bindings[3]
        );
    this.primaryButton.setTag(null);
    this.loadingView.setTag(null);
    View view = root;
    view.setTag(R.id.dataBinding, this);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        dirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (dirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public void executeBindings() {
    // The flags are taken and cleared under the lock, so a call to invalidateAll during the pass
    // sets the bit again and triggers a new pass.
    long dirtyFlags = 0;
    synchronized(this) {
        dirtyFlags = this.dirtyFlags;
        this.dirtyFlags = 0;
    }
    if ((dirtyFlags & 0x1L) != 0) {

        ProductBindings.setRoundedBackground(this.primaryButton, AppUtilsKt.getButtonBackgroundColor(), 0.0f, 0, 8.0f, 0f, 0f, 0f, 0f);
    }
  }

  @Override
  public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable) {
    // This layout declares no variables.
    return false;
  }
}
