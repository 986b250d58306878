/*
 * Injects the fragment as an AppUpgradeBaseFragment when it is attached, and routes its context
 * and layout inflater through Hilt's component wrappers. Each onAttach overload wraps the host
 * context before injecting. The component comes from componentManager, which is built once and
 * then shared.
 */
package com.philips.c2me.appupgrade.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Hilt base of AppUpgradeBaseFragment: injects it from the fragment component once it is attached
 * and hands Hilt's view model factory to the screens it hosts.
 */
public abstract class BaseComposeFragment extends Fragment implements GeneratedComponentManagerHolder {
    /**
     * Hilt's wrapper of the host context; null until the first attach, or until a getContext call
     * while a host is present.
     */
    private ContextWrapper componentContext;
    private volatile FragmentComponentManager componentManager;
    private final Object componentManagerLock = new Object();
    private boolean injected = false;

    @CallSuper
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initializeComponentContext();
        inject();
    }

    @CallSuper
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        initializeComponentContext();
        inject();
    }

    private void initializeComponentContext() {
        if (componentContext == null) {
            // This uses super.getContext because this class's own getContext returns
            // componentContext and would call back in here before the wrapper exists.
            componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
        }
    }

    @Nullable
    @Override
    public Context getContext() {
        // Before attach there is no host context, so this returns null instead of wrapping
        // nothing.
        if (super.getContext() == null) {
            return null;
        }
        initializeComponentContext();
        return componentContext;
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Views inflated for the fragment get a context wrapped for this fragment, not the host's
        // plain one.
        return LayoutInflater.from(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    protected FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    public final FragmentComponentManager componentManager() {
        // Double-checked creation: once the volatile field is set, readers skip the lock, and the
        // check inside the lock stops two threads from both building a manager.
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    protected void inject() {
        // The flag keeps inject to at most one run per fragment instance.
        if (!injected) {
            // The flag is set before the call, so a second onAttach overload, or a re-entrant
            // inject, does nothing.
            injected = true;
            ((AppUpgradeBaseFragmentInjector) generatedComponent()).injectAppUpgradeBaseFragment(UnsafeCasts.<AppUpgradeBaseFragment>unsafeCast(this));
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Wraps the default factory so that view models registered with Hilt are built from the
        // component.
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
