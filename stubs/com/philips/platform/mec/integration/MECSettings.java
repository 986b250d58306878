// Stands in for the shop library's settings: the context the shop runs in.
package com.philips.platform.mec.integration;

import android.content.Context;

public class MECSettings {
    private final Context context;

    public MECSettings(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
