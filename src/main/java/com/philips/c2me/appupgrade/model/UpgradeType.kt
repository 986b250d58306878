/*
 * Upgrade states: mandatory, normal, dropped OS support, already current.
 */
package com.philips.c2me.appupgrade.model

enum class UpgradeType {
    MANDATORY,
    NORMAL,
    DROPPED_OS,
    UP_TO_DATE,
}
