// Stands in for the theme library's colour range of the DLS theme manager.
package com.philips.platform.uid.thememanager;

public enum ColorRange {
    GROUP_BLUE
}
