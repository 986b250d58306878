/*
 * Turns the parsed upgrade data and two content cards into one UpgradeConfiguration. Only the
 * android section is read: its version and reminder feed a mandatory UpgradeInformation and a
 * ReminderPolicy, and its store package list replaces the built-in list. The configuration is
 * built on the first read of currentConfiguration and then reused.
 */
package com.philips.cdp.ohc.tuscany.upgrade.models

import com.philips.cdp.ohc.tuscany.contentful.models.CardDetail
import app.elvivik.support.AnalyticsEventListener
import upgradeconfig.ReminderPolicy
import upgradeconfig.UpgradeConfiguration
import upgradeconfig.UpgradeInformation

data class AppUpgradeConfiguration(
        val appUpgradeData: AppUpgrade,
        val mandatoryUpdateDetail: CardDetail?,
        val normalUpdateDetail: CardDetail?
) {

    private val appUpgradeVersion: AppVersion? =
            appUpgradeData.android?.version

    private val appUpgradeReminder: Reminder? =
            appUpgradeData.android?.reminder

    /**
     * Lazy, so the helper calls and the listener creation happen only on first access; every later
     * read returns the same object.
     */
    private val configuration: UpgradeConfiguration by lazy {

        val mandatory = createMandatoryUpgradeInfo()
        val normal = createNormalUpgradeInfo()
        val listener = AnalyticsEventListener()
        // Falls back to supportedAppStores when the android section or its list is null; an empty
        // list is kept as is.
        val appStorePackageNames = appUpgradeData.android?.appStorePackageNames
                ?: supportedAppStores

        // the third constructor parameter keeps its default value
        return@lazy UpgradeConfiguration(mandatory, normal,
                enableForChina = true,
                iAnalytics = listener,
                propositionPackageName = "com.philips.ohc.sonicpro",
                appStorePackageNames = appStorePackageNames
        )
    }

    val currentConfiguration: UpgradeConfiguration
        get() = configuration

    private fun createMandatoryUpgradeInfo(): UpgradeInformation {
        val version = appUpgradeVersion?.minimumVersion
        // Pairs minimumVersion with the mandatory card; a missing card or version passes nulls
        // through instead of failing.
        return createUpgradeInformation(version, mandatoryUpdateDetail?.title,
                mandatoryUpdateDetail?.shortDescription, mandatoryUpdateDetail?.body)
    }

    private fun createNormalUpgradeInfo(): ReminderPolicy {
        val version = appUpgradeVersion?.currentVersion
        val upgradeInformation = createUpgradeInformation(version, normalUpdateDetail?.title,
                normalUpdateDetail?.shortDescription, normalUpdateDetail?.body)

        // Missing reminder values become -1, so a null remindCount gives ReminderPolicy(info,
        // interval, -1).
        val remindInterval = appUpgradeReminder?.remindInterval ?: -1
        val remindCount = appUpgradeReminder?.remindCount ?: -1
        return ReminderPolicy(
                upgradeInformation,
                remindInterval,
                remindCount
        )
    }

    /**
     * title and notificationTitle each fill two constructor slots, the second and fifth, and the
     * third and sixth.
     */
    private fun createUpgradeInformation(version: String?, title: String?, notificationTitle: String?, description: String?) =
            UpgradeInformation(version, title, notificationTitle, description, title, notificationTitle)

    companion object {

        private val supportedAppStores = listOf(
                "com.android.vending",
                "com.amazon.venezia",
                "com.sec.android.app.samsungapps",
                "com.qihoo.appstore",
                "com.baidu.appsearch",
                "com.alibaba.ailabs.tg",
                "com.xiaomi.market",
                "com.oppo.market",
                "com.vivo.market",
                "com.tencent.android.qqdownloader"
        )
    }
}
