/*
 * Runs blocking tasks on the home screen. A live data list of notifications in the view model is
 * observed from onResume. Each change does one of two things: it closes the dialog or screen of a
 * task the view model reports as resolved, or, once no dialog and no back stack entry is showing,
 * it hands the first notification to the view model as the current task. The view model then calls
 * back through the navigator methods, which open dialogs, fragments or other activities. A busy
 * state is retried later through the view model's delay rather than queued here.
 */
package com.philips.cdp.ohc.tuscany.main

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import app.account.DeleteAccountInfoFragment
import analytics6.AnalyticsHelper
import app.blocking.BlockingTaskMessage
import app.blocking.BlockingTaskNavigator
import com.philips.cdp.ohc.tuscany.backend.communication.DataUploadManager
import com.philips.cdp.ohc.tuscany.blehome.BleActivityViewModel
import com.philips.cdp.ohc.tuscany.content_ful_expanded_view.METSunsetExpandedFragment
import com.philips.cdp.ohc.tuscany.contentful.models.CardDetail
import com.philips.cdp.ohc.tuscany.gdpr.AppResetUtil
import com.philips.cdp.ohc.tuscany.local_notifications.AppUpdateReceiver
import com.philips.cdp.ohc.tuscany.local_notifications.Notify
import com.philips.cdp.ohc.tuscany.local_notifications.NotifyChannel
import com.philips.cdp.ohc.tuscany.main.blocking_task.BlockingTaskTypes
import com.philips.cdp.ohc.tuscany.upgrade.models.AppUpgrade
import com.philips.cdp.ohc.tuscany.userregistration.UserRegistrationActivity
import com.philips.cdp.ohc.utility.analytics.AnalyticsTracker
import com.philips.cdp.ohc.utility.datamodel.model.session.Session
import com.philips.ohc.sonicpro.R
import app.elvivik.support.OnboardingNavUtils.createUpgradedConsentsIntent
import app.dialogs.BlockingTaskDialog
import notification2.Notification2
import org.koin.androidx.viewmodel.ext.android.viewModel

open class HomeBlockingTaskActivity : HomePopupNotificationActivity(), BlockingTaskNavigator {

    companion object {
        private const val TAG = "HOME..HomeBlockingTaskActivity"
    }

    /**
     * Resolved through Koin on first access.
     */
    private val viewModel: HomeBlockingTaskActivityViewModel by viewModel()
    /**
     * Created on first use. The same instance shows every task dialog and is asked whether one is
     * visible before a new task starts.
     */
    private val blockingDialogs: BlockingTaskDialog by lazy { createBlockingDialogs() }
    /**
     * Set in initViews, so launching user registration before initViews has run throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var startActForResult: ActivityResultLauncher<Intent>

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        // The result API needs this registration before the activity reaches STARTED. Every result
        // is routed to the logout handler with a fixed code.
        startActForResult =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                handleUserLogoutResult(100, result)
            }
    }

    private fun handleUserLogoutResult(requestCode: Int, result: ActivityResult) {
        // The launcher always passes 100, so this branch runs for every registration result,
        // whatever its result code.
        if (requestCode == 100) {
            viewModel.clearBlockingNotification()
            // Passes true only when registration returned RESULT_OK. A cancelled registration
            // passes false.
            viewModel.refreshDataCoreUpload(result.resultCode == Activity.RESULT_OK)
            viewModel.removeBlockingTask(BlockingTaskTypes.USER_LOGOUT)
            viewModel.handleConsentUpgrade()
        }
    }

    fun observeBlockingTasks() {
        // Passes this activity as the navigator, so the view model can call the open and handle
        // methods below.
        viewModel.initOnCocoInitComplete(this)
    }

    fun refreshBlockingState() {
        viewModel.initOnUserRegistrationComplete(this)
    }

    private fun onBlockingNotificationDataReceived() {
        // Reads the latest live data value rather than taking a parameter, so the observer and the
        // delayed retries both act on the current list. A null value does nothing.
        logInfo(TAG, "onBlockingNotificationDataReceive")
        val notifications = viewModel.notificationsLiveData.value
        notifications?.let {
            if (!dismissTopBlockingNotification(it)) {
                proceedWithBlockingNotifications(it)
            }
        }
    }

    private fun proceedWithBlockingNotifications(notificationList: List<Notification2<*>>) {
        logInfo(TAG, "proceedWithHandlingBlockingNotificationData")
        // Nothing starts while the view model already holds a task, and setBlockingTaskInfo is
        // called only past this check.
        if (notificationList.isEmpty() || viewModel.hasBlockingTaskInfo()) return

        // A visible dialog defers the task. The retry re-reads the live data, so it uses a list
        // that changed in the meantime.
        if (blockingDialogs.isVisible("HOME..BlockingTaskDialogs")) {
            logInfo(TAG, "Blocking dialog is visible, retrying after some time")
            viewModel.tryAfterSomeTime { retryAfterDialogDismissed() }
            return
        }

        // Any back stack entry defers the task in the same way, not only a blocking task's own
        // screen.
        if (supportFragmentManager.backStackEntryCount > 0) {
            logInfo(TAG, "Blocking fragment is visible, retrying after some time")
            viewModel.tryAfterSomeTime { retryAfterFragmentDismissed() }
            return
        }

        logInfo(TAG, "onBlockingNotificationDataReceive process")
        // Only the first notification is handled per pass. The cast throws ClassCastException if
        // that element is not a BlockingTaskMessage.
        viewModel.setBlockingTaskInfo(notificationList.first() as BlockingTaskMessage)
    }

    private fun retryAfterDialogDismissed() {
        onBlockingNotificationDataReceived()
    }

    private fun retryAfterFragmentDismissed() {
        onBlockingNotificationDataReceived()
    }

    /** The screen the current blocking task opened, if any. */
    private var blockingTaskFragment: Fragment? = null

    private fun dismissTopBlockingNotification(notificationList: List<Notification2<*>>): Boolean {
        // Returns true when the view model reports the current task resolved by this list. The
        // caller then skips proceeding, because the retry scheduled below proceeds after the
        // screen handling.
        if (viewModel.clearBlockingTaskIfResolved(notificationList)) {
            logInfo(TAG, "dismissing top blocking dialog or fragment")
            blockingDialogs.dismiss()
            // The retry gets the list captured here, not the latest live data value. When the task
            // opened a screen, it runs only after that top screen is closed; a task that opened
            // none closes nothing (the top screen may be a link's page).
            val retry = { retryAfterInvisibleBlockingFragment(notificationList) }
            if (blockingTaskFragment != null) fragmentNavigator.closeScreenThen(retry) else fragmentNavigator.runNavigationAction(retry)
            // Cleared right after scheduling, so a later openBlockingTaskFragment records a fresh
            // screen. The retry does not read this field.
            blockingTaskFragment = null
            return true
        }
        return false
    }

    private fun retryAfterInvisibleBlockingFragment(notificationList: List<Notification2<*>>) {
        proceedWithBlockingNotifications(notificationList)
    }

    /**
     * Runs whenever any dialog of the activity is dismissed. It clears the blocking notification
     * and saves the session data that was cleared when the dialog was shown. The view model is
     * returned as the callback's value.
     */
    private fun onBlockingTaskDialogDismissed(): HomeBlockingTaskActivityViewModel {
        viewModel.clearBlockingNotification()
        viewModel.saveSessionData()
        return viewModel
    }

    private fun onBlockingTaskDialogShown() {
        viewModel.clearSessionData()
    }

    private fun createBlockingDialogs(): BlockingTaskDialog {
        val activity = this
        val fragmentManager = supportFragmentManager
        // The method references are bound to this activity, so the callbacks run against its view
        // model.
        return BlockingTaskDialog(this, onDialogShown = activity::onBlockingTaskDialogShown,
            onDialogDismiss = activity::onBlockingTaskDialogDismissed, fragmentManager = fragmentManager)
    }

    // region Blocking Task Navigator

    override fun handleAppUpgrade() {
        // Finishes without a dialog. It triggers update notifications, restores the consent flag,
        // sends login analytics and checks the baseline session, all before the notification is
        // cleared.
        logInfo(TAG, "handleAppUpgrade")
        val appUpdateReceiver = AppUpdateReceiver()
        appUpdateReceiver.triggerUpdateNotifications(this)
        appUpdateReceiver.restoreConsentFlag(this)
        sendLoginStatusAnalytics()
        handleSessionState()
        viewModel.clearBlockingNotification()
    }

    override fun openDataPurgeDialog() {
        logInfo(TAG, "openDataPurgeDialog")
        // The wait dialog stays up until purgeData calls back. onDataPurgeFinished posts the
        // dismiss to the UI thread.
        blockingDialogs.showPleaseWait()
        viewModel.purgeData { onDataPurgeFinished() }
    }

    override fun openUserLoggedOutDialog() {
        logInfo(TAG, "openUserLoggedOutDialog")
        // Confirming the dialog starts registration through startActForResult, and that result
        // ends the logout task in handleUserLogoutResult.
        blockingDialogs.showUserLoggedOut { launchUserRegistration() }
    }

    override fun openDDCoNotifiedDialog() {
        logInfo(TAG, "openDDCoNotifiedDialog")
        blockingDialogs.showRegistrationSuccess()
    }

    override fun openPrivacyNoticeDialog() {
        logInfo(TAG, "openPrivacyNoticeDialog")
        blockingDialogs.showPrivacyNoticeUpdate()
        // The analytics action label differs per dialog; the terms dialog sends its own label.
        sendInAppNotificationData("Privacy notice update")
    }

    override fun fixSessionTimeZones() {
        DataUploadManager(this).syncDeviceData()
    }

    override fun cancelPromotionNotifications() {
        Notify.cancelNotification(this, NotifyChannel.Type.BLACK_FRIDAY_SALE_PROMOTION_EARLY)
        Notify.cancelNotification(this, NotifyChannel.Type.BLACK_FRIDAY_SALE_PROMOTION_END)
    }

    override fun openTermsAndConditionsDialog() {
        logInfo(TAG, "openTermsAndConditionsDialog")
        blockingDialogs.showTermsUpdate()
        sendInAppNotificationData("Terms and condition update")
    }

    override fun openUpgradedConsents() {
        logInfo(TAG, "handleConsentUpgrade")
        startActivity(createUpgradedConsentsIntent(this))
        // The consent pages run in their own activity: the task is done once they are started.
        viewModel.clearBlockingNotification()
    }

    override fun openMETSunsetDialog(contentID: String, featureName: String) {
        logInfo(TAG, "openMETSunsetDialog : contentID = $contentID")
        // A null detail from the fetch clears the notification without showing anything.
        viewModel.fetchContentFromContentful(contentID) { detail ->
            openMetSunsetDialogWithDetail(featureName, contentID, detail)
        }
    }

    override fun showAppUpgrade(appUpgradeData: AppUpgrade) {
        // The upgrade title and message are fetched first. checkAppUpgrade then launches the
        // upgrade activity with them, and either one may be null.
        viewModel.fetchMandatoryAppUpgradeContent { title, message ->
            checkAppUpgrade(appUpgradeData, title, message)
        }
    }

    override fun logoutAndShowDeleteAccountInfo() {
        val activity = this
        // Logout completes before the delete account info screen opens. That screen opens through
        // the navigator, not openBlockingTaskFragment, so it is not recorded in
        // blockingTaskFragment.
        AppResetUtil.logout(this) {
            activity.showPlaceholderFragment()
        }
    }

    // endregion

    // region Blocking Task related, private methods

    private fun sendLoginStatusAnalytics() {
        // The label is chosen from the view model's login state at the moment of the call.
        AnalyticsTracker.trackAction("sendData", "LoginStatus",
            if (viewModel.isUserLoggedIn()) "Logged in" else "Logged out")
    }

    private fun sendInAppNotificationData(action: String) {
        AnalyticsHelper.trackAction("sendData", "inAppNotification", action)
    }

    private fun openMetSunsetDialogWithDetail(featureName: String, contentID: String, detail: CardDetail?) {
        if (detail != null) {
            // The content callback may run off the main thread, so showing the dialog is posted to
            // the UI thread.
            runOnUiThread { showMetSunsetDialog(detail, featureName, contentID) }
        } else {
            viewModel.clearBlockingNotification()
        }
    }

    private fun showMetSunsetDialog(detail: CardDetail, featureName: String, contentID: String) {
        // title and shortDescription are asserted non-null, so a detail missing either one throws
        // NullPointerException inside the posted action. The positive button records the seen
        // time, and the negative button opens the expanded screen.
        blockingDialogs.showDataSyncInfo(detail.title!!,
            detail.shortDescription!!,
            pListener = { viewModel.setDialogSeenTime(featureName) },
            nListener = { openMetSunsetExpandedFragment(featureName, contentID) })
    }

    private fun openMetSunsetExpandedFragment(featureName: String, contentID: String) {
        fragmentNavigator.openFragment(METSunsetExpandedFragment.newInstance(contentID,
            featureName,
            R.string.DATA_SYNC_INFO_ACTION_TEXT) {})
    }

    private fun checkAppUpgrade(appUpgrade: AppUpgrade, title: CardDetail?, description: CardDetail?) {
        viewModel.launchAppUpgradeActivity(this, appUpgrade,
            title, description) { isLaunched ->
            viewModel.logI(TAG, "App upgrade activity launched: $isLaunched")
            // The session is marked paused only when the upgrade activity actually launched;
            // otherwise false is passed.
            setSessionPausedFlag(isLaunched)
        }
    }

    private fun onDataPurgeFinished() {
        logInfo(TAG, "DataPurge finished")
        // The purge callback may arrive off the main thread, and dialog dismissal must run on the
        // UI thread.
        runOnUiThread { dismissBlockingDialog() }
    }

    private fun dismissBlockingDialog() {
        blockingDialogs.dismiss()
    }

    private fun launchUserRegistration() {
        val intent = Intent(this, UserRegistrationActivity::class.java)
        startActForResult.launch(intent)
    }

    private fun showPlaceholderFragment() {
        fragmentNavigator.openFragment(DeleteAccountInfoFragment())
    }
    //endregion

    override fun openBlockingTaskFragment(fragment: Fragment, openWhenInHomeTab: Boolean) {
        logInfo(TAG, "openBlockingTaskFragment() -> fragment : $fragment")
        // With openWhenInHomeTab set, the screen opens only on an empty back stack. With one
        // entry, for example, nothing opens and blockingTaskFragment keeps its old value.
        if (openWhenInHomeTab && supportFragmentManager.backStackEntryCount != 0) return
        // Recorded so that dismissTopBlockingNotification closes this screen before retrying once
        // the task is resolved.
        blockingTaskFragment = fragment
        fragmentNavigator.openFragment(fragment)
    }

    override fun onResume() {
        super.onResume()
        // onResume runs on every return to the activity. The hasObservers check keeps it to a
        // single observer, which LiveData removes when the activity is destroyed.
        if (!viewModel.notificationsLiveData.hasObservers()) {
            logInfo(TAG, "Attach live data observer for blocking data")
            viewModel.notificationsLiveData.observe(this) { onBlockingNotificationDataReceived() }
        }
    }

    private fun handleSessionState() {
        val activityModel = bleViewModel
        // The baseline session is fetched only when the BLE view model says a teaser can be shown.
        if (activityModel.canShowTeaser()) {
            activityModel.fetchBaselineSession { session ->
                logoutWhenSessionMissing(activityModel, session)
            }
        }
    }

    private fun logoutWhenSessionMissing(bleActivityViewModel: BleActivityViewModel,
                                         session: Session?) {
        // A missing baseline session makes the view model save one. A found session leaves things
        // unchanged.
        if (session == null) {
            bleActivityViewModel.saveBaselineSession()
        }
    }

}
