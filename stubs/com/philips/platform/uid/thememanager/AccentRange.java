// Stands in for the theme library's accent range of the DLS theme manager.
package com.philips.platform.uid.thememanager;

public enum AccentRange {
    BLUE
}
