/*
 * Models which upgrade prompt applies. The mandatory and OS-support cases carry upgrade
 * information, and the normal case carries a reminder policy. Because the class is sealed, a when
 * expression over it can cover every case.
 */
package com.philips.c2me.appupgrade.composeviews

import upgradeconfig.ReminderPolicy
import upgradeconfig.UpgradeInformation

sealed class UpgradeState {
    data class MandatoryUpgrade(val upgradeInformation: UpgradeInformation) : UpgradeState()

    data class NormalUpgrade(val normalUpgradeInformation: ReminderPolicy) : UpgradeState()

    /**
     * OS support has been deprecated
     */
    data class OsSupport(val upgradeInformation: UpgradeInformation) : UpgradeState()
}
