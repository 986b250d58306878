package upgradeconfig

import com.philips.c2me.appupgrade.AppUpgradeComponent

/**
 * Contains whole configuration param of AppUpgrade component.
 *
 * @param mandatoryUpgrade Contains information about mandatory upgrade.
 * @param normalUpgrade Contains information about normal upgrade.
 * @param osSupport Contains information about dropped os.
 * @param enableForChina handle special event on China based apps.
 * @param iAnalytics to track/report the event/action of app.
 * @param propositionPackageName to check which package to be upgraded.
 */

class UpgradeConfiguration(
        val mandatoryUpgrade: UpgradeInformation?=null,
        val normalUpgrade: ReminderPolicy?=null,
        val osSupport: UpgradeInformation?=null,
        val enableForChina:Boolean=false,
        val iAnalytics: AppUpgradeComponent,
        val propositionPackageName: String,
        val appStorePackageNames: List<String>?=null
) {
    /**
     * ReminderPolicy and UpgradeInformation keep Any's equality unless a subclass overrides it. So
     * two configurations match only when they hold the same instances of those, or both hold null.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UpgradeConfiguration) return false

        if (mandatoryUpgrade != other.mandatoryUpgrade) return false
        if (normalUpgrade != other.normalUpgrade) return false
        if (osSupport != other.osSupport) return false
        if (enableForChina != other.enableForChina) return false
        if (iAnalytics != other.iAnalytics) return false
        if (propositionPackageName != other.propositionPackageName) return false
        if (appStorePackageNames != other.appStorePackageNames) return false

        return true
    }

    /**
     * Hashes the same seven fields as equals, so equal configurations hash alike. A null field
     * counts as 0. With every nullable field null and enableForChina false, result is 1237 after
     * the enableForChina step.
     */
    override fun hashCode(): Int {
        var result = mandatoryUpgrade?.hashCode() ?: 0
        result = 31 * result + (normalUpgrade?.hashCode() ?: 0)
        result = 31 * result + (osSupport?.hashCode() ?: 0)
        result = 31 * result + enableForChina.hashCode()
        result = 31 * result + iAnalytics.hashCode()
        result = 31 * result + propositionPackageName.hashCode()
        result = 31 * result + (appStorePackageNames?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "Configuration(mandatoryUpgrade=$mandatoryUpgrade, normalUpgrade=$normalUpgrade, osSupport=$osSupport, enableForChina=$enableForChina, iAnalytics=$iAnalytics, propositionPackageName=$propositionPackageName, appStorePackageNames=$appStorePackageNames)"
    }
}
