/*
 * Binds the splash screen to two LiveData values of its view model. The splash type decides which
 * of the animation and the logo is passed as hidden, and the background value colors the root
 * layout. The constructor maps three view slots and reserves two observed fields. executeBindings
 * re-reads the model's LiveData, registers each in slot 0 or 1, and uses mDirtyFlags masks to skip
 * whichever part did not change. onFieldChange turns a LiveData update into a dirty bit that
 * starts the next pass.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LiveData;

import com.elmerio.controller.activities.splashActivity.SplashViewModel;
import com.elmerio.model.appArchitecture.AppData;
import com.elmerio.mokabalalwancom.R;

import app.product.binding.ProductBindings;

public class SplashBindingImpl extends SplashBinding {

  // views
  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

  public SplashBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Three slots hold the root at 0, the logo at 1 and the animation at 2. Passing null means no
    // views are looked up by id alone.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, null));
  }

  private SplashBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The count 2 reserves observer slots 0 and 1 for the splashType and splashBackground
    // LiveData.
    super(bindingComponent, root, 2
        , (com.airbnb.lottie.LottieAnimationView) bindings[2]
        , (android.widget.ImageView) bindings[1]
        );
    this.lottieAnimation.setTag(null);
    this.ivLogo.setTag(null);
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    root.setTag(R.id.dataBinding, this);
    invalidateAll();
  }

  @Override
  public void executeBindings() {
    long dirtyFlags = 0;
    synchronized (this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    SplashViewModel viewModel = mViewModel;
    int defaultBackground = 0;
    boolean viewModelSplashTypeJsonAnimation;
    boolean viewModelSplashTypeImage;
    int viewModelSplashBackgroundValue;

    // Mask 0xf means any change. Mask 0xd covers the type, model and invalidate bits, and 0xe
    // covers the background, model and invalidate bits. For example, a new model sets 0x4, which
    // hits both masks. A background update sets only 0x2, which matches only 0xe, so the
    // hidden-view calls are skipped.
    if ((dirtyFlags & 0xfL) != 0) {
        java.lang.Integer viewModelSplashBackgroundGetValue = null;
        if ((dirtyFlags & 0xdL) != 0) {
            LiveData viewModelSplashType;
            if (viewModel != null) {
                // read viewModel.splashType
                viewModelSplashType = viewModel.getSplashType();
            } else {
                viewModelSplashType = null;
            }
            // Registration replaces whatever LiveData was held in slot 0, so after a model swap
            // the old model's type no longer triggers rebinds. LiveData is observed only once a
            // lifecycle owner is set on the binding.
            updateLiveDataRegistration(0, viewModelSplashType);

            AppData.SplashType viewModelSplashTypeValue;
            if ((viewModelSplashType) != (null)) {
                // read viewModel.splashType.getValue()
                viewModelSplashTypeValue = (AppData.SplashType) viewModelSplashType.getValue();
            } else {
                viewModelSplashTypeValue = null;
            }
            // A null LiveData or a null value makes both tests false, so neither view is passed as
            // hidden.
            viewModelSplashTypeJsonAnimation = viewModelSplashTypeValue == AppData.SplashType.json_animation;
            viewModelSplashTypeImage = viewModelSplashTypeValue == AppData.SplashType.image;
        } else {
            viewModelSplashTypeImage = false;
            viewModelSplashTypeJsonAnimation = false;
        }
        if ((dirtyFlags & 0xeL) != 0) {
            LiveData viewModelSplashBackground;
            if (viewModel != null) {
                // read viewModel.splashBackground
                viewModelSplashBackground = viewModel.getSplashBackground();
            } else {
                viewModelSplashBackground = null;
            }
            updateLiveDataRegistration(1, viewModelSplashBackground);

            if ((viewModelSplashBackground) != (null)) {
                // read viewModel.splashBackground.getValue()
                viewModelSplashBackgroundGetValue = (java.lang.Integer) viewModelSplashBackground.getValue();
            }
            // Falls back to 0 when the LiveData or its value is null.
            viewModelSplashBackgroundValue = viewModelSplashBackgroundGetValue != null ? viewModelSplashBackgroundGetValue.intValue() : defaultBackground;
        } else {
            viewModelSplashBackgroundValue = 0;
        }
    } else {
        viewModelSplashTypeImage = false;
        viewModelSplashTypeJsonAnimation = false;
        viewModelSplashBackgroundValue = 0;
    }
    if ((dirtyFlags & 0xdL) != 0) {
        // Passes true for the animation when the type is image, and for the logo when the type is
        // json_animation.
        ProductBindings.setViewHidden(this.lottieAnimation, viewModelSplashTypeImage);
        ProductBindings.setViewHidden(this.ivLogo, viewModelSplashTypeJsonAnimation);
    }
    if ((dirtyFlags & 0xeL) != 0) {
        ProductBindings.setRoundedBackground(this.mboundView0, viewModelSplashBackgroundValue, 0f, 0, 0f, 0f, 0f, 0f, 0f);
    }
  }
  // dirty flag
  public long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): viewModel.splashType
      flag 1 (0x2L): viewModel.splashBackground
      flag 2 (0x4L): viewModel
      flag 3 (0x8L): null
    flag mapping end*/
  @Override
  public void invalidateAll() {
    synchronized(this) {
            // Sets only 0x8, which lies in both 0xd and 0xe, so a full invalidate re-reads both
            // LiveData values.
            mDirtyFlags = 0x8L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public void setViewModel(@Nullable SplashViewModel Variable) {
    this.mViewModel = Variable;
    synchronized(this) {
      mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(6);
    super.requestRebind();
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        // Local field 0 is the splashType registration and field 1 is the splashBackground one,
        // matching the slots used in executeBindings.
        return onChangeViewModelSplashType((androidx.lifecycle.MutableLiveData<com.elmerio.model.appArchitecture.AppData.SplashType>) object, fieldId);
      case 1 :
        return onChangeViewModelSplashBackground((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
    }
    return false;
  }
  private boolean onChangeViewModelSplashType(androidx.lifecycle.MutableLiveData<com.elmerio.model.appArchitecture.AppData.SplashType> ViewModelSplashType, int fieldId) {
    // Only fieldId 0 marks the bit and returns true. Returning true is what makes the base class
    // schedule a rebind.
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeViewModelSplashBackground(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelSplashBackground, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable) {
    boolean variableSet = true;
    // Id 6 matches the id that setViewModel notifies, and any other id returns false.
    if (6 == variableId) {
      setViewModel((com.elmerio.controller.activities.splashActivity.SplashViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }
}
