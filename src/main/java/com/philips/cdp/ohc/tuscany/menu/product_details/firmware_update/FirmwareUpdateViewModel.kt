package com.philips.cdp.ohc.tuscany.menu.product_details.firmware_update

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.analytics.AnalyticsReporter
import app.elvivik.support.AppCacheHelper
import app.elvivik.support.FirmwareUpgradeNotifier
import app.brushing2.FirmwareListener
import app.brushing2.SessionManager2
import app.cloud.InAppNotificationController
import com.philips.cdp.ohc.handlefeature.FeatureProvider
import com.philips.cdp.ohc.tuscany.BaseViewModel
import com.philips.cdp.ohc.tuscany.inappnotification.NotificationPriority
import com.philips.cdp.ohc.utility.datamodel.model.ApplicationCache
import com.philips.cdp.ohc.utility.helper.SharedPreferencesHelper
import firmware.upgrade.FlowController
import firmware.upgrade.UpgradeAnalytics
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class FirmwareUpdateViewModel(
    private val sessionManager: SessionManager2,
    private val applicationCache: ApplicationCache,
    private val firmwareUpdatePresenter: FirmwareAssetManager,
    private val sharedPreferencesHelper: SharedPreferencesHelper,
    private val inAppNotificationManager: InAppNotificationController
) : BaseViewModel() {
    private val updateInProgress = MutableLiveData(false)

    /**
     * Retry counts are stored per device id. When no device is cached this reads 0.
     */
    private val mandatoryRetryCount: Int
        get() {
            val device = AppCacheHelper.getCache().device
            return device?.let {
                sharedPreferencesHelper.firmwarePreference
                    .getMandatoryFirmwareRetryCount(device.getId())
            } ?: 0
        }

    /**
     * Does nothing when no device is cached, so the count is silently not stored.
     */
    private fun setMandatoryRetryCount(retryCount: Int) {
        val device = AppCacheHelper.getCache().device
        device?.let {
            sharedPreferencesHelper.firmwarePreference
                .setMandatoryFirmwareRetryCount(device.getId(), retryCount)
        }
    }

    /**
     * This reads the count and then writes it back, so it is not atomic. Example: a stored 2 with
     * i = 1 becomes 3. With no cached device the result is dropped.
     */
    fun incrementMandatoryRetryCount(i: Int) {
        val currentMandatoryRetryCount = mandatoryRetryCount + i
        setMandatoryRetryCount(currentMandatoryRetryCount)
    }

    /**
     * Returns true once the count reaches the configured maximum. With a maximum of 3, counts 3
     * and above exceed. A maximum of 0 makes this always true.
     */
    fun hasExceededMandatoryRetries(): Boolean {
        val currentMandatoryRetryCount = mandatoryRetryCount
        val maxMandatoryRetries = FeatureProvider.getInstance().onBoardedHandleFeature.mandatoryFirmwareRetryCount
        return currentMandatoryRetryCount >= maxMandatoryRetries
    }

    fun cancelFirmwareUpdate() {
        firmwareUpdatePresenter.clearFirmwareCache()
    }

    val deviceVersionNumber: String
        get() {
            val applicationCache = applicationCache
            val version = applicationCache.device.version
            // Keeps only the first space-separated token, so "1.2.3 build" gives "1.2.3". A
            // version that starts with a space gives an empty result.
            return version.split(" ".toRegex())
                .toTypedArray()[0]
        }

    fun getUpdateState(): FirmwareInfo {
        return firmwareUpdatePresenter.getFirmwareInfo()
    }

    fun getUpdateInProgress(): MutableLiveData<Boolean> {
        return updateInProgress
    }

    fun isUpdateRunning(): Boolean {
        return firmwareUpdatePresenter.isUpdateRequired()
    }

    val isDeviceConnected: Boolean
        get() = sessionManager.getBleCallback().isConnected()

    fun readFirmwareFile(firmwareFileName: String): ByteArray? {
        return firmwareUpdatePresenter.readFirmwareFile(firmwareFileName)
    }

    /**
     * Both notification kinds are dismissed, whichever one was requested. The retry count is reset
     * through applicationCache's device, not AppCacheHelper's.
     */
    fun clearFirmwareUpdateFlags(shouldResetMandatoryPref: Boolean) {
        val sharedPreferencesHelper = sharedPreferencesHelper
        val firmwarePreference = sharedPreferencesHelper.firmwarePreference
        firmwarePreference.isFirmwareUpdateRequired = false
        firmwarePreference.firmwareUpgradeNotificationCount = 0
        if (shouldResetMandatoryPref) {
            firmwarePreference.setMandatoryFirmwareRetryCount(
                applicationCache.device.id, 0
            )
        }
        inAppNotificationManager.dismissNotification(NotificationPriority.FIRMWARE_UPDATE_AVAILABLE)
        inAppNotificationManager.dismissNotification(NotificationPriority.MANDATORY_FIRMWARE_AVAILABLE)
    }

    fun trackError(errorCode: String) {
        UpgradeAnalytics.trackTechnicalError(errorCode)
    }

    fun registerConnectionListener(connectionParamsChangeListener: FirmwareListener?) {
        sessionManager.setConnectionStatusListener(connectionParamsChangeListener)
    }

    /**
     * The required flag is set first. Then exactly one notification is requested, and the
     * mandatory kind takes precedence.
     */
    fun notifyFirmwareUpdateRequired() {
        sharedPreferencesHelper.firmwarePreference.isFirmwareUpdateRequired =
            true


        if (FirmwareUpgradeNotifier.isMandatoryFirmwareUpdateRequired()) {
            inAppNotificationManager.requestNotification(
                NotificationPriority.MANDATORY_FIRMWARE_AVAILABLE
            )
        } else {
            inAppNotificationManager.requestNotification(NotificationPriority.FIRMWARE_UPDATE_AVAILABLE)
        }
    }

    fun addFirmwareUpdateUiListener(firmwareUpdateUiListener: FlowController) {
        sessionManager.switchToFirmwareUpdate(firmwareUpdateUiListener)
    }

    fun sendAction(actionKey: String, actionValue: String) {
        AnalyticsReporter.trackAction(
            actionKey, actionValue
        )
    }

    /**
     * This is wall-clock time in epoch milliseconds.
     */
    fun saveLastUpdateCheckTime() {
        firmwareUpdatePresenter.saveUpdateTime(
            System.currentTimeMillis()
        )
    }

    /**
     * Marks an update in progress for 5000 ms. Each call starts its own window, and any finishing
     * window sets the value to false. The coroutine is tied to viewModelScope.
     */
    fun waitForFwService() {
        viewModelScope
            .launch {
                updateInProgress.value = true
                delay(5 * 1000)
                updateInProgress.value = false
            }

    }

    companion object
}
