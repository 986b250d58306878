package com.philips.cdp.ohc.tuscany;

import at.a_2;

import com.philips.cdp.ohc.utility.UtilityAppContext;

import zs.e_2;

/**
 * Builds the application component through componentManagerHolder and injects this application
 * once, before the base onCreate runs.
 */
public abstract class Hilt_ZalvoriaApplication extends UtilityAppContext implements ct.c_2 {
    private final zs.d_2 componentManagerHolder = new zs.d_2(
            new e_2() {
                @Override
                public Object get() {
                    // The component factory receives this application through the context module.
                    return DaggerAppComponent.builder()
                            .applicationContextModule(new a_2(Hilt_ZalvoriaApplication.this))
                            .build();
                }
            });
    private boolean injected = false;

    @Override
    public final Object g0() {
        return componentManager().g0();
    }

    public final zs.d_2 componentManager() {
        return componentManagerHolder;
    }

    protected void injectIfNeeded() {
        // The flag keeps inject to at most one run per application instance.
        if (!injected) {
            injected = true;
            ((ZalvoriaApplicationInjector)g0()).inject(((ZalvoriaApplication) ct.e_2.a(this)));
        }
    }

    @Override
    public void onCreate() {
        // Injection runs before UtilityAppContext.onCreate; keep this order.
        injectIfNeeded();
        super.onCreate();
    }
}
