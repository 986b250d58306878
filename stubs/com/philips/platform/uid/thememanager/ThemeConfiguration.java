// Stands in for the theme library's ThemeConfiguration: the context and colour choices of a theme.
package com.philips.platform.uid.thememanager;

import android.content.Context;

public class ThemeConfiguration {
    private final Context context;
    private final ColorRange colorRange;
    private final NavigationColor navigationColor;
    private final ContentColor contentColor;
    private final AccentRange accentRange;

    public ThemeConfiguration(Context context, ColorRange colorRange, NavigationColor navigationColor,
                              ContentColor contentColor, AccentRange accentRange) {
        this.context = context;
        this.colorRange = colorRange;
        this.navigationColor = navigationColor;
        this.contentColor = contentColor;
        this.accentRange = accentRange;
    }
}
