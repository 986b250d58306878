/*
 * Wraps the library AppUpgradeService. init builds an AppUpgradeConfiguration from the upgrade
 * data and the two optional card details, creates the service from its current configuration and
 * caches the service's upgrade type. Until init has completed, getUpgradeType returns null and
 * launchUpgradeUi does nothing, so the launch callback is never called.
 */
package com.philips.cdp.ohc.tuscany.upgrade

import android.content.Context
import com.philips.c2me.appupgrade.AppUpgradeService
import com.philips.c2me.appupgrade.model.DlsThemeModel
import com.philips.c2me.appupgrade.model.UpgradeType
import com.philips.cdp.ohc.tuscany.contentful.models.CardDetail
import com.philips.cdp.ohc.tuscany.upgrade.models.AppUpgrade
import com.philips.cdp.ohc.tuscany.upgrade.models.AppUpgradeConfiguration
import com.philips.cdp.ohc.utility.log.TuscanyLog

class AppUpgradeServiceImpl : UpgradeService {
    private var appUpgradeService: AppUpgradeService? = null
    private var upgradeType: UpgradeType? = null
    private val logTag = "AppUpgradeServiceImpl"

    fun getUpgradeType(): UpgradeType? {
        return upgradeType
    }

    suspend fun init(
        context: Context,
        appUpgradeData: AppUpgrade,
        mandatoryUpdateDetail: CardDetail?,
        normalUpdateDetail: CardDetail?
    ) {
        // Logs the minimum version, or the text "null" when the android section or its version is
        // absent.
        TuscanyLog.i(logTag, appUpgradeData.android?.version?.minimumVersion.toString())
        val config = AppUpgradeConfiguration(appUpgradeData, mandatoryUpdateDetail, normalUpdateDetail)
        appUpgradeService = AppUpgradeService(context, config.currentConfiguration)
        upgradeType = appUpgradeService?.getUpgradeType()
    }


    fun launchUpgradeUi(context: Context, launchCallback: (Boolean) -> Unit) {
        // The safe call skips the launch, and the callback, while init has not run.
        appUpgradeService?.launchAsActivity(context, DlsThemeModel()) { launchCallback.invoke(it) }
    }

}
