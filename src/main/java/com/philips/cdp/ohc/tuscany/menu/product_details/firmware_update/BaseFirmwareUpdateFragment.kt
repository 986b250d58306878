/*
 * Drives the firmware update screens by turning callbacks from a FlowController into states of one
 * FirmwareUpdateDialog, which onCreate creates. Version numbers and the update file name come from
 * a FirmwareInfo through setFirmwareInfo. readFirmwareBytes later reads the file named there, and
 * the dialogs show the available version. The shared updateInProgress flag turns true when a
 * download or update starts and false on failure, interruption, low battery or cancel. onResume
 * uses it to decide whether to register the connection listener. Subclasses override the open
 * hooks, which by default only log.
 */
package com.philips.cdp.ohc.tuscany.menu.product_details.firmware_update

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import app.brushing2.FirmwareListener
import com.philips.cdp.ohc.tuscany.BaseFragment
import com.philips.cdp.ohc.utility.helper.ConnectedProductHelper
import com.philips.cdp.ohc.utility.log.TuscanyLog
import com.philips.ohc.sonicpro.R
import firmware.upgrade.FlowController
import firmware.upgrade.UpgradeAnalytics
import firmware.upgrade.UpgradeView
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.elvivik.support.FirmwareUpgradeNotifier

abstract class BaseFirmwareUpdateFragment : BaseFragment(), FlowController {
    /**
     * Assigned in onCreate, so any dialog call made before onCreate throws
     * UninitializedPropertyAccessException.
     */
    protected lateinit var firmWareDialog: FirmwareUpdateDialog
        private set
    protected var oldVersion: String? = null
        private set
    protected var availableVersion: String? = null
        private set
    private var uiEventHandler: UpgradeView? = null
    /**
     * Both download dialogs reset this to 0, and onDownloadProgress overwrites it. canStartUpdate
     * tests for 0, so troubleshooting is offered only while no progress has been reported.
     */
    private var downloadProgress = 0
    /**
     * readFirmwareBytes dereferences this with !!, so setFirmwareInfo must have stored a non-null
     * file name before the bytes are read.
     */
    private var updateFileName: String? = null

    var confirmationDialog: FirmwareTroubleshootView? = null
    private var updateInProgress = false

    private val viewModel: FirmwareUpdateViewModel by viewModel()
    /**
     * Returns true only when the view model reports a running update. In that case it first copies
     * the pending versions and file name into this fragment and notifies that an update is
     * required. Otherwise it clears the flags and returns false.
     */
    protected fun applyPendingFirmwareInfo(): Boolean {
        val updateState = viewModel.getUpdateState()
        if (viewModel.isUpdateRunning()) {
            setFirmwareInfo(updateState)
            viewModel.notifyFirmwareUpdateRequired()
            logI(
                TAG,
                "old:$oldVersion\nnew:$availableVersion"
            )
            return true
        }
        // Passes false here, where startUpdate passes true after the completion dialog.
        viewModel.clearFirmwareUpdateFlags(false)
        return false
    }

    override fun setUiEventHandler(firmwareUpdateUiEventHandler: UpgradeView) {
        this.uiEventHandler = firmwareUpdateUiEventHandler
    }

    /**
     * Same reset as startDownloadDialog, but shows the indeterminate dialog, which is given no
     * cancel action.
     */
    protected fun restartDownloadDialog() {
        updateInProgress = true
        firmWareDialog.showIndeterminateProgressDialog()
        downloadProgress = 0
        firmWareDialog.updateProgress(downloadProgress)
        firmWareDialog.setFirmwareVersion(
            availableVersion
        )
    }

    open fun canProceedUpdate(): Boolean {
        // With no UpgradeView set yet, the dialogs' retry checks get false.
        return uiEventHandler?.canProceed() ?: false
    }

    private fun clearUpdateState() {
        viewModel.saveLastUpdateCheckTime()
    }

    protected fun setFirmwareInfo(updateState: FirmwareInfo) {
        oldVersion = updateState.oldFirmwareVersionNumber
        availableVersion = updateState.availableUpdateVersionNumber
        updateFileName = updateState.updateFirmwareVersionFileName
    }

    private fun startFirmwareUpdate() {
        updateInProgress = true
        // Passes null where onResume passes updateListener, then hands the update to the
        // UpgradeView.
        viewModel.registerConnectionListener(null)
        uiEventHandler?.startUpdate()
    }

    private val updateListener = object : FirmwareListener {
        override fun onResult(connected: Boolean) {}
        override fun onFinish() {
            // onFinish is forwarded only while the fragment is resumed; otherwise it is dropped.
            if (isResumed) {
                onFirmwareServiceFound()
            }
        }
        override fun onDismiss() {
            TuscanyLog.i(TAG, "onOfflineDownloadComplete")
        }
        override fun onCancel() {
            TuscanyLog.i(TAG, "onInvalidChargerVolatileDetected")
        }
        override fun onRetry() {
            TuscanyLog.i(TAG, "onIntensityChange")
        }
        override fun onSkip() {
            TuscanyLog.i(TAG, "onRoutineLengthChangeUpdateMode")
        }
    }

    protected fun startUpdateIfUpgradable() {
        // When no update is required, nothing starts. If troubleshooting is enabled, the searching
        // dialog is swapped for the confirmation dialog first.
        if (!FirmwareUpgradeNotifier.isFirmwareUpdateRequired(context)) {
            if (ConnectedProductHelper.isTroubleshootingEnabled()) {
                dismissSearchingDialog()
                showConfirmationDialog()
            }
            TuscanyLog.i(TAG, "startFirmwareUpdateIfUpgradable: false")
            return
        }
        startFirmwareUpdate()
    }

    open fun onFirmwareServiceFound() {
        TuscanyLog.i(TAG, "onCalbeTecFound")
    }

    protected open fun onSearchRetried() {
        showSearchingDialog()
    }

    protected open fun showSearchingDialog() {
        TuscanyLog.i(TAG, "showSearchingDialog")
    }

    protected open fun dismissSearchingDialog() {
        TuscanyLog.i(TAG, "dismissSearchingDialog")
    }

    protected open fun onSearchCancelled() {
        showSearchingDialog()
    }

    override fun onDeployStart() {
        TuscanyLog.i(TAG, "onDeployStart")
    }

    override fun dismissFirmwareDialog() {
        firmWareDialog.dismiss()
    }

    override fun showUpdatePrompt() {
        updateInProgress = false
        // Retry in the interrupted dialog is gated by canProceedUpdate, and closing it calls
        // onInterruptDialogClosed. The progress view is then marked failed.
        firmWareDialog.showInterruptedDialogWithClose({ canProceedUpdate() }) {
            onInterruptDialogClosed()
        }
        firmWareDialog.showProgressFailed()
    }

    protected fun isUpdateInProgress(): Boolean {
        return updateInProgress
    }

    protected open fun onInterruptDialogClosed() {
        TuscanyLog.i(TAG, "onInterruptDialogClose")
    }

    override fun showLowBatteryDialog(lowBatteryDismissListener: () -> Unit) {
        updateInProgress = false
        firmWareDialog.showLowBatteryDialog(lowBatteryDismissListener)
        viewModel.sendAction("inAppNotification", "FirmwareUpdateBatteryLow")
    }

    override fun enableUpdateButton() {
        TuscanyLog.i(TAG, "enableUpdateButton")
    }

    override fun disableUpdateButton() {
        TuscanyLog.i(TAG, "disableUpdateButton")
    }

    open fun loadUpdatedFirmwareContent() {
        TuscanyLog.i(TAG, "loadUpdatedFirmwareContent")
    }

    override fun readFirmwareBytes(): ByteArray? {
        // Returns null once the fragment is detached from its activity.
        if (activity == null) return null
        return viewModel.readFirmwareFile(updateFileName!!)
    }

    override fun onDownloadProgress(progress: Int) {
        downloadProgress = progress
        firmWareDialog.updateProgress(progress)
    }

    protected open fun onUpdateCancelled() {
        updateInProgress = false
    }

    override fun initUiOnViewCreated() {
        viewModel.addFirmwareUpdateUiListener(this)
    }

    override fun showNoHandFoundNotification() {
        firmWareDialog.showConnectLaterDialog {
            viewModel.sendAction("specialEvents", "tryAgainToConnect")
        }
        viewModel.sendAction(
            "inAppNotification",
            "Firmware upgrade - " + ConnectedProductHelper.getLocalizedString(context, R.string.BRUS_NO_HAND_FOUND)
        )
    }

    protected fun showFailedDialog(errorCode: String, negativeListener: () -> Unit) {
        updateInProgress = false
        logI(
            "MANDATORY_FIRMWARE_UPDATE",
            "showFailedDialog: $errorCode"
        )
        // Once the view model reports that mandatory retries are exceeded, a skip option wired to
        // negativeListener is offered. Below that limit only retry is shown.
        if (viewModel.hasExceededMandatoryRetries()) {
            firmWareDialog.showFailureDialogWithSkip({
                canProceedUpdate()
            }, negativeListener)
        } else {
            firmWareDialog.showFailureDialog {
                canProceedUpdate()
            }
        }
        firmWareDialog.showProgressFailed()
        viewModel.trackError(errorCode)
    }

    private fun showConfirmationDialog() {
        // Retry and cancel both default to showing the searching dialog, because onSearchRetried
        // and onSearchCancelled share that behaviour unless overridden.
        confirmationDialog = FirmwareTroubleshootView({ onSearchRetried() }, { onSearchCancelled() })
        // showNow commits the dialog immediately, so it is on screen when this returns.
        confirmationDialog!!.showNow(childFragmentManager, null)
    }

    protected open fun onFailDialogClosed() {
        TuscanyLog.i(TAG, "onFailDialogClose")
    }

    /**
     * Does nothing when detached. Otherwise it saves the last check time, shows the completion
     * dialog and clears the flags with true. It then lets subclasses reload content.
     */
    override fun startUpdate(completeClickListener: () -> Unit) {
        if (activity == null) return
        clearUpdateState()
        showCompleteDialog(completeClickListener)
        viewModel.clearFirmwareUpdateFlags(true)
        loadUpdatedFirmwareContent()
    }

    private fun showCompleteDialog(completeClickListener: () -> Unit) {
        firmWareDialog.showCompleteDialog(completeClickListener)
    }

    override fun startDownloadDialog() {
        updateInProgress = true
        // The cancel action stops the update through the UpgradeView and records the analytics
        // event. onUpdateCancelled then resets updateInProgress.
        firmWareDialog.showProgressDialog {
            uiEventHandler?.cancelUpdate()
            UpgradeAnalytics.trackSpecialEvent("firmwareUpgradeCancelledByUser")
            onUpdateCancelled()
        }
        downloadProgress = 0
        firmWareDialog.updateProgress(downloadProgress)
        firmWareDialog.setFirmwareVersion(
            availableVersion
        )
    }

    protected fun showInterruptedDialog(negativeListener: () -> Unit) {
        updateInProgress = false
        logI("MANDATORY_FIRMWARE_UPDATE", "showInterruptedDialog")
        if (viewModel.hasExceededMandatoryRetries()) {
            firmWareDialog.showInterruptedDialogWithSkip({
                canProceedUpdate()
            }, negativeListener)
        } else {
            firmWareDialog.showInterruptedDialog {
                canProceedUpdate()
            }
        }
        firmWareDialog.showProgressFailed()
    }

    fun showTryAgainDialog(tryAgainClickListener: () -> Unit) {
        firmWareDialog.showNoHandFoundRetryDialog {
            tryAgainClickListener.invoke()
            viewModel.sendAction("specialEvents", "tryAgainToConnect")
        }
        viewModel.sendAction(
            "inAppNotification",
            "Firmware upgrade - " + ConnectedProductHelper.getLocalizedString(context, R.string.BRUS_NO_HAND_FOUND)
        )
    }

    protected val confirmationDialogOrNull: FirmwareTroubleshootView?
        get() = confirmationDialog

    override fun onUpdateFailed(errorCode: String) {
        updateInProgress = false
        // A failure with the device connected, troubleshooting on and progress still 0 opens the
        // confirmation dialog instead, and no error is tracked. A failure at progress 35 shows the
        // failure dialog and tracks errorCode.
        if (canStartUpdate()) {
            showConfirmationDialog()
            return
        }
        firmWareDialog.showFailureDialogWithClose({
            canProceedUpdate()
        }) { onFailDialogClosed() }
        firmWareDialog.showProgressFailed()
        viewModel.trackError(errorCode)
    }

    private fun canStartUpdate(): Boolean {
        return viewModel.isDeviceConnected && ConnectedProductHelper.isTroubleshootingEnabled() && downloadProgress == 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        firmWareDialog = FirmwareUpdateDialog(requireContext(), childFragmentManager)
    }

    override fun onDestroy() {
        // The posted call runs after super.onDestroy returns, so the UpgradeView is torn down
        // after the fragment's own destruction.
        val handler = Handler(Looper.getMainLooper())
        handler.post { uiEventHandler?.onDestroy() }
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        uiEventHandler?.onPause()
    }

    override fun onResume() {
        super.onResume()
        uiEventHandler?.onResume()
        // While an update runs no listener is registered here, matching the null that
        // startFirmwareUpdate passes.
        if (!updateInProgress) {
            viewModel.registerConnectionListener(updateListener)
        }
    }

    protected val viewModelInstance: FirmwareUpdateViewModel
        get() = viewModel

    companion object {
        private const val TAG = "BaseFirmwareUpdateFragment"
    }
}
