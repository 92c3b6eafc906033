/*
 * Abstract type for fragment components, combining the injection hooks for the comments and brands
 * fragments with the entry point that exposes a view-model factory.
 */
package g.injection;

import app.brands.ui.BrandsFragmentInjector;
import app.comments.AllCommentsFragmentInjector;

import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.GeneratedComponent;

public abstract class FragmentComponentBase implements AllCommentsFragmentInjector,
    BrandsFragmentInjector,
    FragmentComponent, DefaultViewModelFactories.FragmentEntryPoint, GeneratedComponent {}
