// Stands in for the component framework's UappSettings: the context a component is set up with.
package com.philips.platform.uappframework.uappinput;

import android.content.Context;

public class UappSettings {
    private final Context context;

    public UappSettings(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
