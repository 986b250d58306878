// Stands in for the app infrastructure's internationalization: the device's default locale.
package com.philips.platform.appinfra.internationalization;

import java.util.Locale;

public class InternationalizationManager implements InternationalizationInterface {

    @Override
    public String getUILocaleString() {
        Locale locale = Locale.getDefault();
        return locale.getCountry().isEmpty() ? locale.getLanguage() : locale.getLanguage() + "_" + locale.getCountry();
    }
}
