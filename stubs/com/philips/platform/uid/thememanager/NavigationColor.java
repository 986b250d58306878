// Stands in for the theme library's navigation colour of the DLS theme manager.
package com.philips.platform.uid.thememanager;

public enum NavigationColor {
    VERY_LIGHT,
    VERY_DARK
}
