/*
 * Base binding for the splash layout. It holds the Lottie animation view, the logo image and a
 * SplashViewModel slot. inflate builds the concrete subclass from R.layout.activity_splash with no
 * parent, and setViewModel is left to the subclass.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.elmerio.controller.activities.splashActivity.SplashViewModel;
import com.elmerio.mokabalalwancom.R;

public abstract class SplashBinding extends ViewDataBinding {

  public static final int NONE = 0;

  /**
   * Last model passed to setViewModel and returned by getViewModel. It is null until set.
   */
  public SplashViewModel mViewModel;

  @NonNull
  public final LottieAnimationView lottieAnimation;

  @NonNull
  public final ImageView ivLogo;

  public SplashBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LottieAnimationView lottieAnimation, ImageView ivLogo) {
    super(_bindingComponent, _root, _localFieldCount);
    this.lottieAnimation = lottieAnimation;
    this.ivLogo = ivLogo;
  }

  public abstract void setViewModel(@Nullable SplashViewModel viewModel);

  @Nullable
  public SplashViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static SplashBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with attach false means the caller must add the root view itself, for example
    // with setContentView.
    return ViewDataBinding.<SplashBinding>inflateInternal(inflater, R.layout.activity_splash, null, false, null);
  }
}
