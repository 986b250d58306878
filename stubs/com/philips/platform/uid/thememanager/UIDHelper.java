// Stands in for the theme library's UIDHelper: font setup and the theme configuration in use.
package com.philips.platform.uid.thememanager;

import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;
import io.github.inflationx.viewpump.ViewPump;

public final class UIDHelper {
    private static ThemeConfiguration themeConfiguration;

    private UIDHelper() {
    }

    /** Installs the font interceptor with the default configuration; an app may install its own after. */
    public static void injectCalligraphyFonts() {
        ViewPump.init(ViewPump.builder()
                .addInterceptor(new CalligraphyInterceptor(new CalligraphyConfig.Builder().build()))
                .build());
    }

    /** Makes the given configuration the theme configuration in use. */
    public static void init(ThemeConfiguration configuration) {
        themeConfiguration = configuration;
    }
}
