// Stands in for the product catalogue client's dependencies: context, app infrastructure and the calling component.
package com.philips.cdp.prxclient;

import android.content.Context;

import com.philips.platform.appinfra.AppInfraInterface;

public class PRXDependencies {
    private final Context context;
    private final AppInfraInterface appInfra;
    private final String parentTLA;

    public PRXDependencies(Context context, AppInfraInterface appInfra, String parentTLA) {
        this.context = context;
        this.appInfra = appInfra;
        this.parentTLA = parentTLA;
    }

    public Context getContext() {
        return context;
    }

    public AppInfraInterface getAppInfra() {
        return appInfra;
    }

    public String getParentTLA() {
        return parentTLA;
    }
}
