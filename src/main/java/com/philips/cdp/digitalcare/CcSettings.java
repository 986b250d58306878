package com.philips.cdp.digitalcare;

import android.content.Context;

import com.philips.platform.uappframework.uappinput.UappSettings;

/**
 * The context consumer care is set up with.
 */
public class CcSettings extends UappSettings {

    public CcSettings(Context context) {
        super(context);
    }
}
