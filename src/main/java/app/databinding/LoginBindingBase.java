/*
 * Base class for the login layout binding. It accepts all nineteen views found by LoginBinding in
 * a fixed parameter order, but keeps only the primary button and the loading view as fields.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import com.elmerio.controller.fragments.auth.signIn.views.TabContainer;
import com.elmerio.view.ConstraintLoadingView;
import com.elmerio.view.authentication.commonViews.AuthEmailInput;
import com.elmerio.view.commonViews.MobileInputView;
import com.elmerio.view.roundRectCornerImageView.RoundRectCornerImageView;
import com.elmerio.widgets.ElmerioButtonView;
import com.elmerio.widgets.ElmerioTextView;

public abstract class LoginBindingBase extends ViewDataBinding {
    public final ElmerioButtonView primaryButton;
    public final ConstraintLoadingView loadingView;

    /**
     * Views are matched by position, so adding or reordering a parameter needs the same change in
     * LoginBinding's casts. The guideline, text, input, tab and social-button parameters are not
     * stored.
     */
    public LoginBindingBase(Object _bindingComponent, View _root, int _localFieldCount
        , MobileInputView authMobileInput
        , ImageView btnApple
        , ImageView btnFacebook
        , ImageView btnGoogle
        , ElmerioButtonView primaryButton
        , ElmerioTextView btnRegistration
        , AuthEmailInput etEmail
        , Guideline guideLine2_25
        , Guideline guideLine25
        , Guideline guideLine2_80
        , Guideline guideLine80
        , Guideline horizontalGuideLine
        , RoundRectCornerImageView ivStoreLogo
        , ConstraintLoadingView loadingView
        , ConstraintLayout socialContainer
        , TabContainer tabView
        , ElmerioTextView tvLoginBySocial
        , TextView tvSubWelcome
        , TextView tvWelcomeMessage
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.primaryButton = primaryButton;
        this.loadingView = loadingView;
    }
}
