// Stands in for the shop library's launch input: the flow to open, an on/off option and the cart listener.
package com.philips.platform.mec.integration;

import com.philips.platform.pif.DataInterface.MEC.listeners.MECCartUpdateListener;

public class MECLaunchInput {
    private MECFlowConfigurator flowConfigurator;
    private boolean optionEnabled;
    private MECCartUpdateListener cartUpdateListener;

    public void setFlowConfigurator(MECFlowConfigurator flowConfigurator) {
        this.flowConfigurator = flowConfigurator;
    }

    public MECFlowConfigurator getFlowConfigurator() {
        return flowConfigurator;
    }

    public void setOptionEnabled(boolean optionEnabled) {
        this.optionEnabled = optionEnabled;
    }

    public boolean isOptionEnabled() {
        return optionEnabled;
    }

    public void setCartUpdateListener(MECCartUpdateListener cartUpdateListener) {
        this.cartUpdateListener = cartUpdateListener;
    }

    public MECCartUpdateListener getCartUpdateListener() {
        return cartUpdateListener;
    }
}
