// Stands in for the app infrastructure's internationalization: the locale the app shows.
package com.philips.platform.appinfra.internationalization;

public interface InternationalizationInterface {

    /** The UI locale as language_COUNTRY, e.g. en_US. */
    String getUILocaleString();
}
