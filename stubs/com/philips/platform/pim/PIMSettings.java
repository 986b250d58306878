// Stands in for the sign-in component's settings: the context it is set up with.
package com.philips.platform.pim;

import android.content.Context;

import com.philips.platform.uappframework.uappinput.UappSettings;

public class PIMSettings extends UappSettings {

    public PIMSettings(Context context) {
        super(context);
    }
}
