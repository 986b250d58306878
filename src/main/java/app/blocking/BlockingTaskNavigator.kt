/*
 * Navigation contract for work that runs as a blocking task: consent, privacy, logout and sunset
 * dialogs, app upgrade handling, session time-zone fixes, and hosting a blocking fragment.
 */
package app.blocking

import androidx.fragment.app.Fragment
import com.philips.cdp.ohc.tuscany.upgrade.models.AppUpgrade

interface BlockingTaskNavigator {
    fun openTermsAndConditionsDialog()
    fun openUpgradedConsents()
    fun cancelPromotionNotifications()
    fun fixSessionTimeZones()
    fun openPrivacyNoticeDialog()
    fun openDDCoNotifiedDialog()
    fun openUserLoggedOutDialog()
    fun openDataPurgeDialog()
    fun handleAppUpgrade()
    fun openMETSunsetDialog(contentID: String, featureName: String)
    fun logoutAndShowDeleteAccountInfo()
    fun showAppUpgrade(appUpgradeData: AppUpgrade)
    /**
     * When callers omit openWhenInHomeTab, it defaults to true.
     */
    fun openBlockingTaskFragment(fragment: Fragment, openWhenInHomeTab: Boolean = true)
}
