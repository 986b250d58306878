package com.philips.cdp.digitalcare.util;

import android.content.Context;
import android.content.res.Configuration;

/**
 * Screen helpers of the consumer care screens.
 */
public class Utils {

    private Utils() {
    }

    /**
     * A large or extra-large screen counts as a tablet; a null context does not.
     */
    public static boolean isTablet(Context context) {
        if (context == null) {
            return false;
        }
        int size = context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
