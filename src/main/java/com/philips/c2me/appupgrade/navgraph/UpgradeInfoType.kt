/*
 * Upgrade kinds; names must match the intent extra strings.
 */
package com.philips.c2me.appupgrade.navgraph

enum class UpgradeInfoType {
    MANDATORY_UPGRADE,
    NORMAL_UPGRADE,
    OS_SUPPORT
}
