/*
 * Base application class that holds the singleton component manager and injects the application
 * once at start. The supplier builds the root component through DaggerAppComponent with this
 * application as context, and onCreate() injects before the superclass's onCreate runs.
 */
package com.philips.cdp.ohc.tuscany;

import dagger.hilt.android.internal.modules.ApplicationContextModule;

import com.philips.cdp.ohc.utility.UtilityAppContext;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_ZalvoriaApplication extends UtilityAppContext implements GeneratedComponentManagerHolder {
    /**
     * The supplier runs when generatedComponent() first asks the manager for the component.
     */
    private final ApplicationComponentManager componentManagerHolder = new ApplicationComponentManager(
            new ComponentSupplier() {
                @Override
                public Object get() {
                    return DaggerAppComponent.builder()
                            .applicationContextModule(new ApplicationContextModule(Hilt_ZalvoriaApplication.this))
                            .build();
                }
            });
    private boolean injected = false;

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    public final ApplicationComponentManager componentManager() {
        return componentManagerHolder;
    }

    protected void injectIfNeeded() {
        // The flag makes repeated calls a no-op, so inject runs at most once per application
        // object.
        if (!injected) {
            injected = true;
            ((ZalvoriaApplicationInjector)generatedComponent()).inject(((ZalvoriaApplication) UnsafeCasts.unsafeCast(this)));
        }
    }

    @Override
    public void onCreate() {
        injectIfNeeded();
        super.onCreate();
    }
}
