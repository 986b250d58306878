// Stands in for the theme library's content colour of the DLS theme manager.
package com.philips.platform.uid.thememanager;

public enum ContentColor {
    VERY_DARK
}
