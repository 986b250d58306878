/*
 * Injects the activity as a DataActActivity once its context is available, then keeps Hilt's
 * saved-state handle holders in step with onCreate and onDestroy. The component manager behind
 * both is built lazily on first use and reused for the activity's lifetime.
 */
package com.philips.c2me.dataact;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.ComponentActivity;
import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Hilt base of DataActActivity: injects it from the activity component once its context is available and
 * hands Hilt's view model factory to the screens it hosts.
 */
public abstract class Hilt_DataActActivity extends ComponentActivity implements GeneratedComponentManagerHolder {
    private volatile ActivityComponentManager componentManager;
    private final Object componentManagerLock = new Object();
    private boolean injected = false;

    protected Hilt_DataActActivity() {
        super();
        // Registration happens during construction, ahead of the moment the activity gets its
        // context.
        _initHiltInternal();
    }

    private void _initHiltInternal() {
        // Injection runs before onCreate, as soon as the activity has its context.
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                inject();
            }
        });
    }

    @CallSuper
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The holders are prepared only after super.onCreate has run, and the matching clear
        // follows super.onDestroy.
        componentManager().initSavedStateHandleHolders();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        componentManager().clearSavedStateHandleHolders();
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    protected ActivityComponentManager createComponentManager() {
        // This is protected so a subclass can supply a different manager; componentManager calls
        // it at most once per instance.
        return new ActivityComponentManager(this);
    }

    public final ActivityComponentManager componentManager() {
        // The volatile field makes the finished manager visible to other threads, and the repeated
        // null check under the lock prevents a second one from being built.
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
        // The flag keeps inject to at most one run per activity instance.
        if (!injected) {
            // The flag is marked before the injector runs, so any nested call to inject is a
            // no-op.
            injected = true;
            ((DataActActivityInjector) generatedComponent()).injectDataActActivity(UnsafeCasts.<DataActActivity>unsafeCast(this));
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Returns Hilt's factory layered over the default one, so view models keyed in Hilt come
        // from the component.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
