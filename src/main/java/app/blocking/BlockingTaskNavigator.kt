package app.blocking

import androidx.fragment.app.Fragment
import com.philips.cdp.ohc.tuscany.upgrade.models.AppUpgrade

interface BlockingTaskNavigator {
    fun closeBlockingTask()
    fun openDeviceList()
    fun openSettings()
    fun showPrompt()
    fun showDeviceOffline()
    fun showUpgradeRequired()
    fun showSetupFailure()
    fun showSetupSuccess()
    fun showNoNetwork()
    fun openContent(contentID: String, featureName: String)
    fun dismissBlockingTask()
    fun showAppUpgrade(appUpgradeData: AppUpgrade)
    /**
     * Callers that omit openWhenInHomeTab get true.
     */
    fun openBlockingTaskFragment(fragment: Fragment, openWhenInHomeTab: Boolean = true)
}
