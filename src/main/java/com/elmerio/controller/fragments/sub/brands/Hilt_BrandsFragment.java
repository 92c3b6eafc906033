/*
 * Gives BrandsFragment Hilt injection on a BaseBindingFragment whose binding is a ViewDataBinding.
 * The component manager is made lazily under componentLock. Attaching wraps the host context and
 * injects the fragment once through BrandsFragmentInjector. The context, inflater and default view
 * model factory are all routed through wrappers tied to this fragment.
 */
package com.elmerio.controller.fragments.sub.brands;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.elmerio.NewBaseFragment;
import com.elmerio.utils.BaseViewModel;

import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;

import androidx.lifecycle.ViewModelProvider;
import androidx.viewbinding.ViewBinding;

import app.brands.ui.BrandsFragmentInjector;

import androidx.databinding.ViewDataBinding;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.Preconditions;

public abstract class Hilt_BrandsFragment<VBinding extends ViewDataBinding, ViewModel extends BaseViewModel> extends BaseBindingFragment<ViewModel, VBinding> implements GeneratedComponentManager<Object> {

    public ContextWrapper contextWrapper;
    public volatile FragmentComponentManager componentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;

    /**
     * The unlocked read skips the lock once the volatile manager exists, and the locked re-check
     * stops two threads from both creating a manager.
     */
    @Override
    public final Object generatedComponent() {
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = new FragmentComponentManager(this);
                }
            }
        }
        return componentManager.generatedComponent();
    }

    /**
     * Before attach, with no base context and no wrapper, this returns null. After that it returns
     * the wrapper, which stays set even once the base context is gone.
     */
    @Override
    public Context getContext() {
        if (super.getContext() == null && contextWrapper == null) {
            return null;
        }
        initContextWrapper();
        return contextWrapper;
    }

    /**
     * Hilt's fragment factory wraps the inherited default factory, so view models requested
     * through the default provider go through Hilt's factory.
     */
    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initContextWrapper();
        inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater inflater = super.onGetLayoutInflater(bundle);
        return LayoutInflater.from(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    /**
     * Wraps super.getContext() rather than getContext(), because the override calls back into this
     * method and would recurse. Only the first call creates a wrapper; later calls keep it.
     */
    public final void initContextWrapper() {
        if (contextWrapper == null) {
            Context context = super.getContext();
            contextWrapper = FragmentComponentManager.createContextWrapper(context, this);
        }
    }

    /**
     * Attach can reach this from both onAttach overrides; the injected flag turns the second call
     * into a no-op.
     */
    public void inject() {
        if (!injected) {
            injected = true;
            ((BrandsFragmentInjector) generatedComponent()).inject((BrandsFragment) this);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Context context = this.contextWrapper;
        boolean sameActivity = true;
        if (context != null) {
            // Unwrap the stored context down to its activity
            while (context instanceof ContextWrapper && !(context instanceof Activity)) {
                context = ((ContextWrapper) context).getBaseContext();
            }
            sameActivity = context == activity;
        }
        Preconditions.checkState(sameActivity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initContextWrapper();
        inject();
    }
}
