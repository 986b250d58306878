// Stands in for the analytics vendor's Analytics extension (see MobileCore): only its registration type.
package com.adobe.marketing.mobile;

public final class Analytics {
    public static final Class<? extends Extension> EXTENSION = AnalyticsExtension.class;

    private Analytics() {
    }

    private static final class AnalyticsExtension extends Extension {
    }
}
