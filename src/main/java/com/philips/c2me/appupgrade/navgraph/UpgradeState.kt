/*
 * Closed set of upgrade outcomes, each carrying an UpgradeType, or null when none applies.
 */
package com.philips.c2me.appupgrade.navgraph

import com.philips.c2me.appupgrade.model.UpgradeType

sealed class UpgradeState(val upgradeType: UpgradeType?) {
    data object MandatoryUpgrade : UpgradeState(UpgradeType.MANDATORY)
    data object OSSupportMandatoryUpgrade : UpgradeState(UpgradeType.DROPPED_OS)
    /**
     * Shares DROPPED_OS with OSSupportMandatoryUpgrade, so upgradeType alone cannot separate them.
     */
    data object OSSupportNormalUpgrade : UpgradeState(UpgradeType.DROPPED_OS)

    data object NormalUpgrade : UpgradeState(UpgradeType.NORMAL)
    data object NormalUpgradeSkipForNow : UpgradeState(UpgradeType.NORMAL)

    data object UpTODate : UpgradeState(UpgradeType.UP_TO_DATE)
    /**
     * This and UpdateNotAvailable carry a null upgradeType, which callers must handle.
     */
    data object NotEnabledForChina : UpgradeState(null)
    data object UpdateNotAvailable : UpgradeState(null)
}
