/*
 * Singleton state shared by the upgrade service and logic handler.
 */
package com.philips.c2me.appupgrade

import com.philips.c2me.appupgrade.model.DlsThemeModel
import upgradeconfig.UpgradeConfiguration

object AppUpgradeConfig {
    /**
     * Reading before assignment throws.
     */
    lateinit var configuration: UpgradeConfiguration
    lateinit var dlsThemeModel: DlsThemeModel
}
